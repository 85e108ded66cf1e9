/*
 * Settings page for one stored text-widget row. onCreate fetches the row by id, and onCreateView
 * builds the controls and fills them from that row. Each toggle and size change is written back
 * through WidgetSettings.updateById, and then the hosting configure activity is asked to redraw
 * its preview. All tappable cards and icons route through one onClick switch. Colour choices open
 * a ColorPickerLauncher, the tap action opens an app list dialog, and the font and style spinners
 * report through SpinnerSelectListener.
 */
package widget.settings;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.AppListAdapter;
import app.widget.WidgetSettings;

import com.draletro.simpleclockwidget.R;
import com.draletro.simpleclockwidget.TextWidgetConfigureActivity;

import listener.AppPickListener;
import ui.FontAdapter;

import colorpicker.ColorPickerLauncher;

import java.util.ArrayList;

/**
 * Serves as the click listener for every registered card and icon, and as the change listener for
 * the text size seek bar.
 */
public class TextSettingsFragment extends Fragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public CardView backColorCard;
    public ImageView actionIcon;
    public CardView singleLineCard;
    public CardView transparentCard;
    /**
     * Reused buffer for single-column updates. It is created in onCreateView, so the click and
     * seek bar handlers rely on the view having been built.
     */
    public ContentValues values;
    public Spinner fontSpinner;
    public Spinner styleSpinner;
    /**
     * Current colours, used to seed the picker when it opens. The constructor defaults are
     * replaced from the stored row in onCreateView.
     */
    public int backColor;
    public int textColor;
    public ImageView backColorPreview;
    public ImageView textColorPreview;
    /**
     * Read from the arguments in onCreate, and -1 when the argument is absent. Text size writes
     * use this field, while the two toggles use settings.rowId.
     */
    public int rowId;
    /**
     * Kept between 1 and 100 when stored. During a drag the seek bar can put 0 here, and
     * onStopTrackingTouch raises that to 1 before writing.
     */
    public int textSize;
    /**
     * Set in onAttach only when the host implements TextSettingsListener. updatePreview casts it
     * to TextWidgetConfigureActivity.
     */
    public TextSettingsListener listener;
    public TextView singleLineText;
    public SeekBar textSizeSeekBar;
    public TextView textSizeText;

    public WidgetSettings settings;
    public TextView transparentText;

    /**
     * These defaults hold only until onCreateView copies the stored row's values over them.
     */
    public TextSettingsFragment() {
        rowId = -1;
        textColor = Color.BLACK;
        backColor = Color.WHITE;
        textSize = 18;
    }

    /**
     * Packs page index, row id and widget id into the arguments bundle, which the framework keeps
     * across fragment re-creation. onCreate reads back the _id entry.
     */
    public static TextSettingsFragment newInstance(int pageIndex,int rowId,int widgetId) {
        TextSettingsFragment fragment = new TextSettingsFragment();
        Bundle args = new Bundle();
        args.putInt("pageindex", pageIndex);
        args.putInt("_id", rowId);
        args.putInt("widgetId", widgetId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the redraw to the hosting configure activity. Each write path here calls it after
     * updating the row.
     */
    void updatePreview() {
        ((TextWidgetConfigureActivity) listener).updatePreview();
    }

    /**
     * Lowers the size by one and stores it, with 1 as the floor. At size 1 the decrement gives 0,
     * which is reset to 1 and stored as 1, so the label still reads 1.
     */
    private void decreaseTextSize() {
        if (textSize > 0) {
            textSize--;
            textSizeSeekBar.setProgress(textSize);
            if (textSize == 0) {
                textSize = 1;
                textSizeSeekBar.setProgress(1);
            }
            // Clearing first keeps keys from earlier updates out of this write.
            values.clear();
            values.put("textsize", textSize);
            WidgetSettings.updateById(values, rowId, getActivity());
            textSizeText.setText(textSize + "");
            updatePreview();
        }
    }

    /**
     * Raises the size by one, up to 100, the seek bar maximum set in onCreateView. At 100 the call
     * does nothing and nothing is written.
     */
    private void increaseTextSize() {
        if (textSize < 100) {
            textSize++;
            textSizeSeekBar.setProgress(textSize);
            if (textSize == 0) {
                textSize = 1;
                textSizeSeekBar.setProgress(1);
            }
            values.clear();
            values.put("textsize", textSize);
            WidgetSettings.updateById(values, rowId, getActivity());
            textSizeText.setText(textSize + "");
            updatePreview();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two colour branches break out of the switch, and every other branch returns, so
        // the show call after the switch always has a launcher.
        ColorPickerLauncher colorPickerLauncher = null;
        switch (view.getId()) {
            // Builds a dialog listing the choices that can be picked as the widget's tap action.
            case R.id.viewActionOnTap:
                FragmentActivity activity = getActivity();
                final Dialog dialog = new Dialog(activity);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.app_selection_layout);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
                RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                ArrayList packages = new ArrayList();
                // A MAIN/LAUNCHER query matches each launcher entry, so a package with several
                // launcher activities is added once per activity.
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageManager pm = activity.getPackageManager();
                for (ResolveInfo  i : pm.queryIntentActivities(intent, 0)) {
                    packages.add(i.activityInfo.applicationInfo.packageName);
                }

                // The two fixed choices take positions 0 and 1, ahead of the package names.
                // onCreateView matches these same strings when choosing the action icon.
                packages.add(0,"noAction");
                packages.add(1,"widgetSetting");
                // AppPickListener receives this fragment, the list and the dialog, so a pick can
                // be resolved against the same positions the adapter shows.
                recyclerView.setAdapter(new AppListAdapter(packages.size(),activity,new AppPickListener(TextSettingsFragment.this, packages,activity,dialog),packages));
                dialog.show();
                return;
            // Background colour uses picker id 2, which tells this request apart from the text
            // colour one, and starts from the current background colour.
            case R.id.imgBackColorPreview:
            case R.id.viewBackColor:
                colorPickerLauncher = new ColorPickerLauncher();
                colorPickerLauncher.pickerId = 2;
                colorPickerLauncher.optionEnabled = true;
                colorPickerLauncher.extraOptionEnabled = true;
                colorPickerLauncher.color = backColor;
                break;
            // Text colour uses picker id 1 and starts from the current text colour.
            case R.id.imgTextColorPreview:
            case R.id.viewTextColor:
                colorPickerLauncher = new ColorPickerLauncher();
                colorPickerLauncher.pickerId = 1;
                colorPickerLauncher.optionEnabled = true;
                colorPickerLauncher.extraOptionEnabled = true;
                colorPickerLauncher.color = textColor;
                break;
            case R.id.imgTextSizeDecrease:
                decreaseTextSize();
                return;
            case R.id.imgTextSizeIncrease:
                increaseTextSize();
                return;
            // The label shows the inverse of frame1Enabled: YES means 0 is stored and NO means 1.
            // Each tap flips the label and stores the matching value.
            case R.id.viewIsSingleLine:
                values.clear();
                if (singleLineText.getText().toString().equalsIgnoreCase("YES")) {
                    singleLineText.setText("NO");
                    values.put("frame1Enabled",1);
                    WidgetSettings.updateById(values, settings.rowId, getActivity());
                    updatePreview();
                    return;
                }
                singleLineText.setText("YES");
                values.put("frame1Enabled",0);
                WidgetSettings.updateById(values,settings.rowId,getActivity());
                updatePreview();
                return;
            // Here the label matches the column directly: YES stores isBackTransparent 1 and NO
            // stores 0.
            case R.id.viewIsTransparent:
                values.clear();
                if (transparentText.getText().toString().equalsIgnoreCase("YES")) {
                    transparentText.setText("NO");
                    values.put("isBackTransparent", 0);
                    WidgetSettings.updateById(values, settings.rowId, getActivity());
                    updatePreview();
                    return;
                }
                transparentText.setText("YES");
                values.put("isBackTransparent", 1);
                WidgetSettings.updateById(values, settings.rowId, getActivity());
                updatePreview();
                return;
            // Passes a fixed package name to ViewUtils.openAppPage.
            case R.id.viewShowAd:
                ViewUtils.openAppPage("com.draletro.paidappssales",getActivity());
                return;
            // Any other id lands here and does nothing, including the font card registered in
            // onCreateView.
            default:
                return;
        }
        colorPickerLauncher.show(getActivity());
    }


    /**
     * During a drag only the field follows the thumb, and nothing is stored until the touch ends.
     * Programmatic setProgress calls pass fromUser false and are ignored here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekbarTextSize:
                    textSize = progress;
                    break;
            }
        }
    }




    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Stores the size once the drag ends. A drag down to 0 is raised to 1, so releasing the thumb
     * at 0 stores 1 and the label shows 1.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        switch (seekBar.getId()) {
            case R.id.seekbarTextSize:
                if (textSize == 0) {
                    textSize = 1;
                    textSizeSeekBar.setProgress(1);
                }
                values.clear();
                values.put("textsize", textSize);
                WidgetSettings.updateById(values, rowId, getActivity());
                textSizeText.setText(textSize+"");
                break;
        }

        // Sits outside the switch, so the preview redraws after every drag ends.
        updatePreview();

    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (activity instanceof TextSettingsListener) {
            listener = (TextSettingsListener)activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when no _id argument is present. The row is fetched once here and reused
        // by onCreateView and by the toggles.
        rowId = getArguments().getInt("_id", -1);
        getArguments().getInt("widgetId",-1);
        settings = WidgetSettings.getById(getActivity(),rowId);
    }


    @Override
    public View onCreateView(LayoutInflater  inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] fontLabels;
        View rootView = inflater.inflate(R.layout.text_setting_fragment, container, false);
        // Because the buffer is created here, the click and seek bar handlers can only run after
        // the view exists.
        values = new ContentValues();
        actionIcon = rootView.findViewById(R.id.imgActionOnTap);
        actionIcon.setOnClickListener(this);
        CardView cardAction = rootView.findViewById(R.id.viewActionOnTap);
        cardAction.setOnClickListener(this);
        ImageView imgTextSizeDecrease = rootView.findViewById(R.id.imgTextSizeDecrease);
        imgTextSizeDecrease.setOnClickListener(this);

        ImageView imgTextSizeIncrease = rootView.findViewById(R.id.imgTextSizeIncrease);
        imgTextSizeIncrease.setOnClickListener(this);

        CardView viewShowAd = rootView.findViewById(R.id.viewShowAd);
        viewShowAd.setOnClickListener(this);

        textSizeText = rootView.findViewById(R.id.txtTextSize);

        backColorCard = rootView.findViewById(R.id.viewBackColor);
        backColorPreview  = rootView.findViewById(R.id.imgBackColorPreview);
        backColorCard.setOnClickListener(this);
        backColorPreview.setOnClickListener(this);

        CardView viewFont = rootView.findViewById(R.id.viewFont);
        viewFont.setOnClickListener(this);
        fontSpinner = rootView.findViewById(R.id.spinnerFont);
        styleSpinner = rootView.findViewById(R.id.spinnerStyle);

        transparentText = rootView.findViewById(R.id.txtTransparentBackground);
        // Placeholder label, replaced further down by the value from the stored row.
        transparentText.setText("YES");
        transparentCard  = rootView.findViewById(R.id.viewIsTransparent);

        singleLineText = rootView.findViewById(R.id.txtSingleLine);
        singleLineCard = rootView.findViewById(R.id.viewIsSingleLine);
        singleLineText.setText("YES");

        textSizeSeekBar = rootView.findViewById(R.id.seekbarTextSize);

        CardView viewTextColor  = rootView.findViewById(R.id.viewTextColor);
        textColorPreview = rootView.findViewById(R.id.imgTextColorPreview);
        textColorPreview.setOnClickListener(this);
        transparentCard.setOnClickListener(this);
        singleLineCard.setOnClickListener(this);
        textSizeSeekBar.setMax(100);
        // Shows the constructor default until the stored size is applied further down.
        textSizeSeekBar.setProgress(textSize);
        textSizeSeekBar.setOnSeekBarChangeListener(this);
        textSizeText.setText(textSize+"");
        viewTextColor.setOnClickListener(this);


        fontLabels =  getResources().getStringArray(R.array.arrayFonts);
        // Both string-array arguments come from R.array.arrayFonts, so the values and the labels
        // are the same names.
        ArrayAdapter<String> adapterFonts = new FontAdapter(TextSettingsFragment.this,getActivity(),getResources().getStringArray(R.array.arrayFonts),fontLabels);
        adapterFonts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(adapterFonts);
        // Listener index 0 marks font selections, and index 1 marks the style selections set up
        // below.
        fontSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this,0));

        ArrayAdapter<String>   styleAdapter  = new ClockStyleAdapter(TextSettingsFragment.this,getActivity(),getResources().getStringArray(R.array.arrayClockStyle));


        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styleAdapter);
        styleSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this,1));


        // The transparency label follows backTransparent, so 1 shows YES.
        if(settings.backTransparent==1)
        {
            transparentText.setText("YES");
        }
        else
        {
            transparentText.setText("NO");
        }

        // Uses the inverse mapping, matching the onClick toggle, so frame1Enabled 1 shows NO.
        if(settings.frame1Enabled==1)
        {
            singleLineText.setText("NO");
        }
        else
        {
            singleLineText.setText("YES");

        }

        // This setProgress call reports fromUser false, so onProgressChanged ignores it and the
        // field is set explicitly on the next line.
        textSizeSeekBar.setProgress(settings.textSize);
        textSize=settings.textSize;

        ViewUtils.setPreviewColor(textColorPreview, settings.textColor);
        textColor=settings.textColor;

        textSizeText.setText(settings.textSize+"");

        ViewUtils.setPreviewColor(backColorPreview, settings.backColor);
        backColor=settings.backColor;

        fontSpinner.setSelection(settings.fontIndex);

        // The style spinner position is stored in the frame1Width column.
        styleSpinner.setSelection(settings.frame1Width);

        String action=settings.actionOnClick;
        // A null value, or one of three characters or fewer, leaves the layout's default icon in
        // place. The two fixed choices get their own drawables.
        if(action!=null && action.length()>3)
        {
            if(action.equalsIgnoreCase("noAction"))
            {
                actionIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_no_action));
            }
            else
            if(action.equalsIgnoreCase("widgetSetting"))
            {
                actionIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_widget_setting));
            }
            else
            {
                // any other value is the package name of the app to launch
                actionIcon.setImageDrawable(ViewUtils.getAppIcon(getActivity(),action));
            }
        }

        return rootView;
    }

}
