/*
 * Fragment editing the shadow columns of one settings row. newInstance stores the row id in the
 * arguments, and onCreate reads the row. onCreateView fills the toggle, swatch and seek bars from
 * that row and registers this fragment as their listener. Each change goes through store, which
 * writes one column and asks the hosting TextWidgetConfigureActivity to redraw the preview. The
 * colour is the exception: it returns through the activity's applyColor instead.
 */
package widget.settings;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.widget.WidgetSettings;

import com.draletro.simpleclockwidget.R;
import com.draletro.simpleclockwidget.TextWidgetConfigureActivity;

import colorpicker.ColorPickerLauncher;

/**
 * Settings page for the text's shadow: on or off, its colour (colour picker 3), blur and offsets.
 * Like the Text page, every change is written straight to the row and the preview redrawn.
 */
public class ShadowSettingsFragment extends Fragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public ImageView shadowColorPreview;
    /**
     * The colour handed to the picker as its starting colour, taken from the row when the view is
     * built.
     */
    public int shadowColor;
    public TextView shadowEnabledText;
    public SeekBar radiusSeekBar;
    public SeekBar xSeekBar;
    public SeekBar ySeekBar;
    /**
     * Reused for every write; store clears it so each update carries a single column.
     */
    public ContentValues values;
    public int rowId;
    public WidgetSettings settings;
    public TextSettingsListener listener;

    public static ShadowSettingsFragment newInstance(int rowId) {
        ShadowSettingsFragment fragment = new ShadowSettingsFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so a recreated fragment edits the same row.
        args.putInt("_id", rowId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the host to be TextWidgetConfigureActivity, which onAttach stores in listener.
     */
    void updatePreview() {
        ((TextWidgetConfigureActivity) listener).updatePreview();
    }

    private void store(String column, int value) {
        values.clear();
        values.put(column, value);
        WidgetSettings.updateById(values, rowId, getActivity());
        updatePreview();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewIsShadowEnabled:
                // The on/off state is read from the label itself: YES turns the shadow off,
                // anything else turns it on.
                boolean enable = !shadowEnabledText.getText().toString().equalsIgnoreCase("YES");
                shadowEnabledText.setText(enable ? "YES" : "NO");
                store("isShadowEnable", enable ? 1 : 0);
                return;
            case R.id.viewShadowColor:
            case R.id.imgShadowColorPreview:
                ColorPickerLauncher colorPickerLauncher = new ColorPickerLauncher();
                // The picked colour comes back with id 3 to the activity's applyColor, which uses
                // it to tell this picker from the others.
                colorPickerLauncher.pickerId = 3;
                colorPickerLauncher.optionEnabled = true;
                colorPickerLauncher.extraOptionEnabled = true;
                colorPickerLauncher.color = shadowColor;
                colorPickerLauncher.show(getActivity());
                return;
            default:
                return;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Stores once per drag, when the finger lifts.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each bar maps to one column, and the stored value is the bar's progress, from 0 to its
        // max.
        switch (seekBar.getId()) {
            case R.id.seekbarShadowRadius:
                store("shadowRadious", seekBar.getProgress());
                break;
            case R.id.seekbarShadowX:
                store("shadowX", seekBar.getProgress());
                break;
            case R.id.seekbarShadowY:
                store("shadowY", seekBar.getProgress());
                break;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // listener stays null when the host does not implement TextSettingsListener.
        if (activity instanceof TextSettingsListener) {
            listener = (TextSettingsListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the arguments lack _id.
        rowId = getArguments().getInt("_id", -1);
        // The row is read only once. The views show this snapshot, while later changes go straight
        // to the database.
        settings = WidgetSettings.getById(getActivity(), rowId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shadow_setting_fragment, container, false);
        values = new ContentValues();

        shadowEnabledText = rootView.findViewById(R.id.txtShadowEnabled);
        // The row must exist, because settings is used here without a null check.
        shadowEnabledText.setText(settings.shadowEnabled == 1 ? "YES" : "NO");
        rootView.findViewById(R.id.viewIsShadowEnabled).setOnClickListener(this);

        shadowColorPreview = rootView.findViewById(R.id.imgShadowColorPreview);
        shadowColorPreview.setOnClickListener(this);
        rootView.findViewById(R.id.viewShadowColor).setOnClickListener(this);
        ViewUtils.setPreviewColor(shadowColorPreview, settings.shadowColor);
        shadowColor = settings.shadowColor;

        radiusSeekBar = rootView.findViewById(R.id.seekbarShadowRadius);
        xSeekBar = rootView.findViewById(R.id.seekbarShadowX);
        ySeekBar = rootView.findViewById(R.id.seekbarShadowY);
        // The max is set before the progress so that stored values land in the final range: blur 0
        // to 25, offsets 0 to 20.
        radiusSeekBar.setMax(25);
        xSeekBar.setMax(20);
        ySeekBar.setMax(20);
        radiusSeekBar.setProgress(settings.shadowRadious);
        xSeekBar.setProgress(settings.shadowX);
        ySeekBar.setProgress(settings.shadowY);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        xSeekBar.setOnSeekBarChangeListener(this);
        ySeekBar.setOnSeekBarChangeListener(this);
        return rootView;
    }
}
