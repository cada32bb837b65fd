package androidx.viewpager;

public final class R {

    private R() {
    }

    public final static class attr {
        private attr() {
        }

        public static int alpha = 0x7f040029;
        public static int font = 0x7f04008c;
        public static int fontProviderAuthority = 0x7f04008e;
        public static int fontProviderCerts = 0x7f04008f;
        public static int fontProviderFetchStrategy = 0x7f040091;
        public static int fontProviderFetchTimeout = 0x7f040092;
        public static int fontProviderPackage = 0x7f040093;
        public static int fontProviderQuery = 0x7f040094;
        public static int fontStyle = 0x7f040096;
        public static int fontVariationSettings = 0x7f040097;
        public static int fontWeight = 0x7f040098;
        public static int ttcIndex = 0x7f04012f;
    }

    public final static class color {
        private color() {
        }

        public static int notification_action_color_filter = 0x7f060065;
        public static int notification_icon_bg_color = 0x7f060066;
        public static int secondary_text_default_material_light = 0x7f060075;
        public static int ripple_material_light = 0x7f060073;
    }

    public final static class dimen {
        private dimen() {
        }

        public static int compat_button_inset_horizontal_material = 0x7f070057;
        public static int compat_button_inset_vertical_material = 0x7f070058;
        public static int compat_button_padding_horizontal_material = 0x7f070059;
        public static int compat_button_padding_vertical_material = 0x7f07005a;
        public static int compat_control_corner_material = 0x7f07005b;
        public static int compat_notification_large_icon_max_height = 0x7f07005c;
        public static int compat_notification_large_icon_max_width = 0x7f07005d;
        public static int notification_action_icon_size = 0x7f07006e;
        public static int notification_action_text_size = 0x7f07006f;
        public static int notification_big_circle_margin = 0x7f070070;
        public static int notification_content_margin_start = 0x7f070071;
        public static int notification_large_icon_height = 0x7f070072;
        public static int notification_large_icon_width = 0x7f070073;
        public static int notification_main_column_padding_top = 0x7f070074;
        public static int notification_media_narrow_margin = 0x7f070075;
        public static int notification_right_icon_size = 0x7f070076;
        public static int notification_right_side_padding_top = 0x7f070077;
        public static int notification_small_icon_background_padding = 0x7f070078;
        public static int notification_small_icon_size_as_large = 0x7f070079;
        public static int notification_subtext_size = 0x7f07007a;
        public static int notification_top_pad = 0x7f07007b;
        public static int notification_top_pad_large_text = 0x7f07007c;
    }

    public final static class drawable {
        private drawable() {
        }

        public static int notification_action_background = 0x7f0801dc;
        public static int notification_bg = 0x7f0801dd;
        public static int notification_bg_low = 0x7f0801de;
        public static int notification_bg_low_normal = 0x7f0801df;
        public static int notification_bg_low_pressed = 0x7f0801e0;
        public static int notification_bg_normal = 0x7f0801e1;
        public static int notification_bg_normal_pressed = 0x7f0801e2;
        public static int notification_icon_background = 0x7f0801e3;
        public static int notification_template_icon_bg = 0x7f0801e5;
        public static int notification_template_icon_low_bg = 0x7f0801e6;
        public static int notification_tile_bg = 0x7f0801e7;
        public static int notify_panel_notification_icon_bg = 0x7f0801e8;
    }

    public final static class id {
        private id() {
        }

        public static int action_container = 0x7f0a0032;
        public static int action_divider = 0x7f0a0034;
        public static int action_image = 0x7f0a0035;
        public static int action_text = 0x7f0a003c;
        public static int actions = 0x7f0a003d;
        public static int async = 0x7f0a0048;
        public static int blocking = 0x7f0a0050;
        public static int chronometer = 0x7f0a0099;
        public static int forever = 0x7f0a00b5;
        public static int icon = 0x7f0a00be;
        public static int icon_group = 0x7f0a00bf;
        public static int info = 0x7f0a00d4;
        public static int italic = 0x7f0a00d5;
        public static int line1 = 0x7f0a014e;
        public static int line3 = 0x7f0a014f;
        public static int normal = 0x7f0a0233;
        public static int notification_background = 0x7f0a0234;
        public static int notification_main_column = 0x7f0a0235;
        public static int notification_main_column_container = 0x7f0a0236;
        public static int right_icon = 0x7f0a02a8;
        public static int right_side = 0x7f0a02a9;
        public static int tag_transition_group = 0x7f0a02e2;
        public static int tag_unhandled_key_event_manager = 0x7f0a02e3;
        public static int tag_unhandled_key_listeners = 0x7f0a02e4;
        public static int text = 0x7f0a02e6;
        public static int text2 = 0x7f0a02e7;
        public static int time = 0x7f0a02ed;
        public static int title = 0x7f0a02f1;
    }

    public final static class integer {
        private integer() {
        }

        public static int status_bar_notification_info_maxnum = 0x7f0b0005;
    }

    public final static class layout {
        private layout() {
        }

        public static int notification_action = 0x7f0d0076;
        public static int notification_action_tombstone = 0x7f0d0077;
        public static int notification_template_custom_big = 0x7f0d007e;
        public static int notification_template_icon_group = 0x7f0d007f;
        public static int notification_template_part_chronometer = 0x7f0d0083;
        public static int notification_template_part_time = 0x7f0d0084;
    }

    public final static class string {
        private string() {
        }

        public static int status_bar_notification_info_overflow = 0x7f11007e;
    }

    public final static class style {
        private style() {
        }

        public static int TextAppearance_Compat_Notification = 0x7f1200ec;
        public static int TextAppearance_Compat_Notification_Info = 0x7f1200ed;
        public static int TextAppearance_Compat_Notification_Line2 = 0x7f1200ef;
        public static int TextAppearance_Compat_Notification_Time = 0x7f1200f2;
        public static int TextAppearance_Compat_Notification_Title = 0x7f1200f4;
        public static int Widget_Compat_NotificationActionContainer = 0x7f120163;
        public static int Widget_Compat_NotificationActionText = 0x7f120164;
    }

    public final static class styleable {
        private styleable() {
        }

        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;

        public static int[] ColorStateListItem = {
                0x10101a5, 0x101031f, 0x1010647, 0x7f040029, 0x7f0400ab,
        };

        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;

        public static int[] FontFamily = {
                0x7f04008e, 0x7f04008f, 0x7f040090, 0x7f040091, 0x7f040092,
                0x7f040093, 0x7f040094, 0x7f040095,
        };

        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;

        public static int[] FontFamilyFont = {
                0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570,
                0x7f04008c, 0x7f040096, 0x7f040097, 0x7f040098, 0x7f04012f,
        };

        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;

        public static int[] GradientColorItem = {
                0x10101a5, 0x1010514,
        };

        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;

        public static int[] GradientColor = {
                0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3,
                0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511,
                0x1010512, 0x1010513,
        };
    }
}
