package com.evdevel.filepicker;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f060040;
        public static int colorAccent = 0x7f060058;
        public static int colorPrimary = 0x7f06005a;
        public static int gray = 0x7f06009d;
        public static int white = 0x7f0603c2;
        private color() {}
    }

    public static final class dimen {
        public static int _100sdp = 0x7f070000;
        public static int _10sdp = 0x7f07000b;
        public static int _12sdp = 0x7f070023;
        public static int _14sdp = 0x7f07003b;
        public static int _20sdp = 0x7f070085;
        public static int _30sdp = 0x7f0700ff;
        public static int _50sdp = 0x7f0701f3;
        public static int _5sdp = 0x7f070261;
        public static int _7sdp = 0x7f07028e;
        public static int activity_horizontal_margin = 0x7f070349;
        public static int activity_horizontal_padding = 0x7f07034a;
        public static int activity_vertical_margin = 0x7f07034b;
        public static int ad_button_height = 0x7f07034c;
        public static int ad_button_height_two = 0x7f07034d;
        public static int ad_left_right_gap = 0x7f07034e;
        public static int ad_one_banner_height = 0x7f07034f;
        public static int ad_one_icon = 0x7f070350;
        public static int ad_one_padding = 0x7f070351;
        public static int ad_two_title_size = 0x7f070352;
        public static int appbar_padding_top = 0x7f07037a;
        public static int arc_width = 0x7f070386;
        public static int banner_60_dp = 0x7f070387;
        public static int banner_large = 0x7f070389;
        public static int banner_rect = 0x7f07038a;
        public static int batch_margin = 0x7f07038b;
        public static int campaign_padding = 0x7f07038e;
        public static int card_content_height = 0x7f07038f;
        public static int cardcontentpadding = 0x7f070390;
        public static int cardevalu = 0x7f070391;
        public static int cleaner_icon_size = 0x7f070395;
        public static int device_img_size = 0x7f0703d0;
        public static int dp_10 = 0x7f0703d3;
        public static int dp_12 = 0x7f0703d4;
        public static int dp_14 = 0x7f0703d5;
        public static int dp_16 = 0x7f0703d6;
        public static int dp_18 = 0x7f0703d7;
        public static int dp_2 = 0x7f0703d8;
        public static int dp_20 = 0x7f0703d9;
        public static int dp_24 = 0x7f0703da;
        public static int dp_25 = 0x7f0703db;
        public static int dp_28 = 0x7f0703dc;
        public static int dp_30 = 0x7f0703dd;
        public static int dp_4 = 0x7f0703de;
        public static int dp_6 = 0x7f0703df;
        public static int dp_60 = 0x7f0703e0;
        public static int dp_8 = 0x7f0703e1;
        public static int eight = 0x7f0703e2;
        public static int eighteen = 0x7f0703e3;
        public static int fab_margin = 0x7f0703e6;
        public static int fm_list_img_height = 0x7f0703ee;
        public static int forty_eight = 0x7f0703ef;
        public static int forty_five = 0x7f0703f0;
        public static int four = 0x7f0703f1;
        public static int grid_horizontalspace = 0x7f0703f2;
        public static int grid_padding = 0x7f0703f3;
        public static int grid_top_space = 0x7f0703f4;
        public static int history_device_img_size = 0x7f0703fc;
        public static int history_list_img_size = 0x7f0703fd;
        public static int history_list_item_height = 0x7f0703fe;
        public static int image_detail_height = 0x7f07041a;
        public static int image_detail_width = 0x7f07041b;
        public static int list_icon_size = 0x7f07041f;
        public static int list_item_padding = 0x7f070421;
        public static int main_icon_size = 0x7f07058c;
        public static int main_menu_padding = 0x7f07058d;
        public static int main_menu_text_size = 0x7f07058e;
        public static int main_text = 0x7f07058f;
        public static int margin10 = 0x7f070590;
        public static int margin10dp = 0x7f070591;
        public static int mefragment_icon = 0x7f0705e8;
        public static int melayoutsize = 0x7f0705e9;
        public static int nav_header_height = 0x7f0706ae;
        public static int nav_header_vertical_spacing = 0x7f0706af;
        public static int newapp_crosssize = 0x7f0706b0;
        public static int notification_submsg = 0x7f0706bd;
        public static int notificatoin_icon = 0x7f0706c1;
        public static int padding10dp = 0x7f0706c2;
        public static int padding12dp = 0x7f0706c3;
        public static int padding2dp = 0x7f0706c4;
        public static int padding4dp = 0x7f0706c5;
        public static int padding5dp = 0x7f0706c6;
        public static int profile_image = 0x7f0706c7;
        public static int profile_image_gap = 0x7f0706c8;
        public static int pswd_key_btn = 0x7f0706c9;
        public static int received_padding = 0x7f0706cf;
        public static int seek_bar_thickness = 0x7f0706d0;
        public static int seetingactivity_view = 0x7f0706d1;
        public static int settingactivity_layout = 0x7f0706d2;
        public static int sixteen = 0x7f0706d3;
        public static int size13sp = 0x7f0706d4;
        public static int size15sp = 0x7f0706d5;
        public static int size20sp = 0x7f0706d6;
        public static int sp_10 = 0x7f0706d8;
        public static int sp_12 = 0x7f0706d9;
        public static int sp_14 = 0x7f0706da;
        public static int sp_16 = 0x7f0706db;
        public static int sp_18 = 0x7f0706dc;
        public static int sp_2 = 0x7f0706dd;
        public static int sp_20 = 0x7f0706de;
        public static int sp_22 = 0x7f0706df;
        public static int sp_25 = 0x7f0706e0;
        public static int sp_30 = 0x7f0706e1;
        public static int sp_4 = 0x7f0706e2;
        public static int sp_6 = 0x7f0706e3;
        public static int sp_8 = 0x7f0706e4;
        public static int ten = 0x7f0706e9;
        public static int text_size_medium = 0x7f0706eb;
        public static int text_size_x_medium = 0x7f0706ec;
        public static int text_size_x_small = 0x7f0706ed;
        public static int text_size_xx_small = 0x7f0706ee;
        public static int textname_battery = 0x7f0706ef;
        public static int three = 0x7f0706f0;
        public static int three_hundred_and_fifty = 0x7f0706f1;
        public static int twelve = 0x7f0706fe;
        public static int twenty_four = 0x7f0706ff;
        public static int two = 0x7f070700;
        public static int video_size = 0x7f070701;
        private dimen() {}
    }

    public static final class drawable {
        public static int back_icon_new = 0x7f080110;
        public static int bg_btn_receive = 0x7f080111;
        public static int bg_btn_send = 0x7f080112;
        public static int bottom_sheet_bg = 0x7f080120;
        public static int ic_phone_switch = 0x7f0801ae;
        public static int ic_receive_button_white = 0x7f0801b2;
        public static int ic_selection_cancel = 0x7f0801b8;
        public static int ic_send_button_white = 0x7f0801b9;
        public static int ic_single_send = 0x7f0801bb;
        public static int evdevel_dash_line = 0x7f0801ed;
        public static int evdevel_ic_audio = 0x7f0801ee;
        public static int evdevel_ic_camera = 0x7f0801ef;
        public static int evdevel_ic_checkmark = 0x7f0801f0;
        public static int evdevel_ic_document = 0x7f0801f1;
        public static int evdevel_ic_done = 0x7f0801f2;
        public static int evdevel_ic_file = 0x7f0801f3;
        public static int evdevel_ic_image = 0x7f0801f4;
        public static int evdevel_ic_play = 0x7f0801f5;
        public static int evdevel_ic_search = 0x7f0801f6;
        public static int evdevel_ic_send = 0x7f0801f7;
        public static int evdevel_ic_video = 0x7f0801f8;
        public static int evdevel_shape_circle = 0x7f0801f9;
        public static int evdevel_shape_radius_20 = 0x7f0801fa;
        public static int evdevel_shape_radius_35 = 0x7f0801fb;
        public static int evdevel_shape_square = 0x7f0801fc;
        public static int rounded_top_corners = 0x7f0802ef;
        private drawable() {}
    }

    public static final class font {
        public static int inter_bold = 0x7f090000;
        public static int inter_medium = 0x7f090002;
        private font() {}
    }

    public static final class id {
        public static int BackButton = 0x7f0a0003;
        public static int back = 0x7f0a00c6;
        public static int basket_size = 0x7f0a00d0;
        public static int btn_phone_switch = 0x7f0a00e8;
        public static int btn_receive = 0x7f0a00e9;
        public static int btn_send = 0x7f0a00ea;
        public static int btn_send_single = 0x7f0a00eb;
        public static int card = 0x7f0a00f7;
        public static int checkbox = 0x7f0a0102;
        public static int checkbox_container = 0x7f0a0103;
        public static int checkbox_container_vid = 0x7f0a0104;
        public static int count = 0x7f0a013b;
        public static int countFrame = 0x7f0a013c;
        public static int counterContainer = 0x7f0a013d;
        public static int done = 0x7f0a0165;
        public static int done_btn = 0x7f0a0166;
        public static int dot = 0x7f0a0169;
        public static int edt = 0x7f0a017a;
        public static int fileName = 0x7f0a0195;
        public static int footer = 0x7f0a01a9;
        public static int frameLayout = 0x7f0a01ac;
        public static int icon = 0x7f0a01e1;
        public static int image = 0x7f0a01e7;
        public static int img_checkbox = 0x7f0a01fa;
        public static int itemCount = 0x7f0a0214;
        public static int itemSize = 0x7f0a0215;
        public static int iv_cancel_selection = 0x7f0a0222;
        public static int linear = 0x7f0a022e;
        public static int list = 0x7f0a0232;
        public static int ll_sharing_btn = 0x7f0a0237;
        public static int rl_bottom = 0x7f0a03ca;
        public static int rl_total_selected_size = 0x7f0a03cb;
        public static int sectionList = 0x7f0a03f8;
        public static int selectedItemFromSdCard = 0x7f0a040d;
        public static int separator = 0x7f0a0411;
        public static int topContainer = 0x7f0a047b;
        public static int topHeading = 0x7f0a047c;
        public static int tvAllImg = 0x7f0a0498;
        public static int tvAllVid = 0x7f0a0499;
        public static int txt_selected_data = 0x7f0a04b9;
        public static int txt_selected_size = 0x7f0a04ba;
        public static int vid_checkbox = 0x7f0a04c3;
        private id() {}
    }

    public static final class integer {
        public static int anim_duration_long = 0x7f0b0004;
        public static int anim_duration_medium = 0x7f0b0005;
        public static int anim_duration_very_long = 0x7f0b0006;
        private integer() {}
    }

    public static final class layout {
        public static int file_picker_fragment = 0x7f0d0052;
        public static int item_file_picker = 0x7f0d0062;
        public static int item_file_picker_manager = 0x7f0d0063;
        public static int item_section = 0x7f0d0065;
        private layout() {}
    }

    public static final class string {
        public static int evdevel_file_picker_audio = 0x7f14017b;
        public static int evdevel_file_picker_camera = 0x7f14017c;
        public static int evdevel_file_picker_cant_find_this_file = 0x7f14017d;
        public static int evdevel_file_picker_failed_open_file = 0x7f14017e;
        public static int evdevel_file_picker_file_manager = 0x7f14017f;
        public static int evdevel_file_picker_files = 0x7f140180;
        public static int evdevel_file_picker_image = 0x7f140181;
        public static int evdevel_file_picker_max_each_size = 0x7f140182;
        public static int evdevel_file_picker_max_total_size = 0x7f140183;
        public static int evdevel_file_picker_open_storage = 0x7f140184;
        public static int evdevel_file_picker_permission_denied_toast = 0x7f140185;
        public static int evdevel_file_picker_search = 0x7f140186;
        public static int evdevel_file_picker_select_file = 0x7f140187;
        public static int evdevel_file_picker_video = 0x7f140188;
        public static int phone_switch = 0x7f14021c;
        public static int receive = 0x7f14022c;
        public static int selected_data = 0x7f140246;
        public static int send = 0x7f140248;
        public static int sent = 0x7f140249;
        private string() {}
    }

    public static final class style {
        public static int SheetDialog = 0x7f1501cb;
        public static int imageViewRadius = 0x7f1504c1;
        public static int topCornerCardView = 0x7f1504c7;
        private style() {}
    }

    public static final class xml {
        public static int provider_paths = 0x7f170006;
        private xml() {}
    }
}
