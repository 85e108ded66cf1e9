package com.draletro.simpleclockwidget;

/**
 * The smaller home-screen clock: its own provider entry, drawn as TextWidget draws.
 */
public class SmallTextWidget extends TextWidget {
}
