package com.galrifen.phoneswitch;

/**
 * The app-level BR that the data binding compiler would generate: "_all", then the bindable names
 * of all modules in alphabetical order. The numbers are the ones the committed file-picker
 * bindings are built with (5, 6 and one of 8 to 12 are names no binding in the build uses).
 */
public class BR {
  public static final int _all = 0;
  public static final int activeColor = 1;
  public static final int config = 2;
  public static final int containCamera = 3;
  public static final int deActiveColor = 4;
  public static final int item = 7;
  public static final int listSize = 8;
  public static final int loading = 9;
  public static final int pickerMode = 10;
  public static final int position = 11;
  public static final int presenter = 13;
  public static final int selected = 14;
  public static final int selectedMode = 15;
  public static final int stackListSize = 16;
  public static final int subFolderCount = 17;
  public static final int type = 18;
}
