package com.tom_roush.pdfbox.sample;

public final class R {
  private R() {}
  public static final class dimen {
    private dimen() {}
    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;
  }
  public static final class id {
    private id() {}
    public static int action_settings = 2131361851;
    public static int buttonCreate = 2131361917;
    public static int buttonCreateEncrypted = 2131361918;
    public static int buttonFillForm = 2131361919;
    public static int buttonRender = 2131361921;
    public static int buttonStripText = 2131361922;
    public static int renderedImageView = 2131362469;
    public static int statusTextView = 2131362510;
  }
  public static final class layout {
    private layout() {}
    public static int activity_main = 2131558428;
  }
  public static final class menu {
    private menu() {}
    public static int menu_main = 2131623936;
  }
  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher = 2131689472;
  }
  public static final class string {
    private string() {}
    public static int action_settings = 2131820573;
    public static int app_name = 2131820581;
    public static int hello_world = 2131820644;
  }
}
