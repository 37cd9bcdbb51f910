package com.raldevex.picture;

public final class R {
	public static final class array {
		public static final int UMageList = 0x7f060000;
		public static final int UMgenderList = 0x7f060001;
	}
	public static final class attr {
		public static final int debug = 0x7f010000;
		public static final int adPosition = 0x7f010001;
		public static final int adInterval = 0x7f010002;
		public static final int adMeasure = 0x7f010003;
		public static final int adBannerAnimation = 0x7f010004;
		/* domob
         */
        public static final int backgroundColor = 0x7f010005;
        public static final int primaryTextColor = 0x7f010006;
        public static final int keywords = 0x7f010007;
        public static final int spots = 0x7f010008;
        public static final int refreshInterval = 0x7f010009;
	}
	public static final class drawable {
		public static final int about_back=0x7f020000;
		public static final int about_ico=0x7f020001;
		public static final int aboutmaininfo=0x7f020002;
		public static final int backgroupimg=0x7f020003;
		public static final int btn_check=0x7f020004;
		public static final int btn_check_h=0x7f020005;
		public static final int btn_check_off=0x7f020006;
		public static final int btn_check_off_h=0x7f020007;
		public static final int btn_check_on=0x7f020008;
		public static final int btn_check_on_h=0x7f020009;
		public static final int btn_check_on_selected=0x7f02000a;
		public static final int icon=0x7f02000b;
		public static final int inputrelatedraw=0x7f02000c;
		public static final int next=0x7f02000d;
		public static final int not_load_image=0x7f02000e;
		public static final int notimage=0x7f02000f;
		public static final int prv=0x7f020012;
		public static final int relatedraw=0x7f020013;
		public static final int title=0x7f020014;
		public static final int to_big=0x7f020015;
		public static final int to_image999=0x7f020016;
		public static final int to_image_2=0x7f020017;
		public static final int topline=0x7f020018;
		public static final int umeng_analyse_blank_selector=0x7f020019;
		public static final int umeng_analyse_bottom_banner=0x7f02001a;
		public static final int umeng_analyse_dev_bubble=0x7f02001b;
		public static final int umeng_analyse_feedback_bar_bg=0x7f02001c;
		public static final int umeng_analyse_feedback_list_item=0x7f02001d;
		public static final int umeng_analyse_feedback_list_item_pressed=0x7f02001e;
		public static final int umeng_analyse_feedback_list_item_selector=0x7f02001f;
		public static final int umeng_analyse_gradient_green=0x7f020020;
		public static final int umeng_analyse_gradient_orange=0x7f020021;
		public static final int umeng_analyse_gray_frame=0x7f020022;
		public static final int umeng_analyse_point_new=0x7f020023;
		public static final int umeng_analyse_point_normal=0x7f020024;
		public static final int umeng_analyse_see_list_normal=0x7f020025;
		public static final int umeng_analyse_see_list_pressed=0x7f020026;
		public static final int umeng_analyse_see_list_selector=0x7f020027;
		public static final int umeng_analyse_submit_selector=0x7f020028;
		public static final int umeng_analyse_top_banner=0x7f020029;
		public static final int umeng_analyse_user_bubble=0x7f02002a;
		public static final int umeng_analyse_write_feedback_normal=0x7f02002b;
		public static final int umeng_analyse_write_feedback_pressed=0x7f02002c;
		public static final int umeng_analyse_write_feedback_selector=0x7f02002d;
		public static final int what2=0x7f02002e;
		public static final int old_umeng_analyse_write_feedback_normal=0x7f020010;
		public static final int old_umeng_analyse_write_feedback_pressed=0x7f020011;
	}
	public static final class id {
		public static final int ReturnButton = 0x7f08004d;
		public static final int NextButton = 0x7f08004e;
		public static final int about_about_lay = 0x7f08000b;
		public static final int about_clear_button = 0x7f080011;
		public static final int about_five_button = 0x7f080010;
		public static final int about_four_cache = 0x7f08000c;
		public static final int about_four_check_1 = 0x7f08000d;
		public static final int about_four_check_2 = 0x7f08000e;
		public static final int about_four_check_3 = 0x7f08000f;
		public static final int about_sec_aboutmailto = 0x7f080009;
		public static final int about_sec_author = 0x7f080007;
		public static final int about_sec_name = 0x7f080008;
		public static final int about_third_author = 0x7f08000a;
		public static final int about_top = 0x7f080003;
		public static final int about_top_ico = 0x7f080004;
		public static final int about_top_title = 0x7f080005;
		public static final int about_top_version = 0x7f080006;
		public static final int aboutCenter = 0x7f080002;
		public static final int linearLayout01 = 0x7f080001;
		public static final int bottomLayout = 0x7f08004b;
		public static final int bottomLayout1 = 0x7f08004c;
		public static final int etinputValue = 0x7f080049;
		public static final int main_top_left_progressBar = 0x7f080048;
		public static final int main_now_page_c = 0x7f08004f;
		public static final int relativeLayout1 = 0x7f080000;
		public static final int firstenter = 0x7f080047;
		public static final int mainLocalButton = 0x7f080045;
		public static final int mainGoButton = 0x7f080046;
		public static final int filemanageAllButton = 0x7f08001c;
		public static final int filemanageDelButton = 0x7f08001e;
		public static final int filemanageUnButton = 0x7f08001d;
		public static final int fileBusSearchTop = 0x7f080020;
		public static final int filemanagegridview = 0x7f08001f;
		public static final int file_type_manage_Unselect = 0x7f080039;
		public static final int file_type_manage_delete = 0x7f08003a;
		public static final int file_type_manage_selectAll = 0x7f080038;
		public static final int filemainTitle = 0x7f080021;
		public static final int inputValueMoreOneTitle = 0x7f080022;
		public static final int inputValueMoreOne = 0x7f080023;
		public static final int galleryViewImage1 = 0x7f080052;
		public static final int imageview1 = 0x7f08002c;
		public static final int main_show_picture_down_progressBar = 0x7f080050;
		public static final int main_show_picture_down_info = 0x7f080051;
		public static final int gallery_show_Bottom = 0x7f080027;
		public static final int gallery_show_lab = 0x7f080028;
		public static final int gallery_show_next_lab = 0x7f080029;
		public static final int gallery_show_imageview1 = 0x7f08002a;
		public static final int hot_url_gridview = 0x7f08002b;
		public static final int gallery_show_picture_top_type = 0x7f080053;
		public static final int gallery_show_picture_Button = 0x7f080054;
		public static final int gallery_show_top = 0x7f080024;
		public static final int gallerypictureButton = 0x7f080018;
		public static final int grid_show_line_layout = 0x7f080043;
		public static final int local_down_file_AD = 0x7f080035;
		public static final int local_down_file_DelButton = 0x7f080034;
		public static final int local_down_file_big_Bottom = 0x7f080030;
		public static final int file_show_picture_name = 0x7f080016;
		public static final int local_down_file_big_ScreenButton = 0x7f080032;
		public static final int local_down_file_big_ScreenType = 0x7f080033;
		public static final int local_down_file_big_gallery = 0x7f08002d;
		public static final int filemanagelistBottom = 0x7f08001b;
		public static final int galleryScreenButton = 0x7f08001a;
		public static final int galleryShowButton = 0x7f080055;
		public static final int file_local_type_count = 0x7f080014;
		public static final int file_local_type_checkbox = 0x7f080015;
		public static final int file_local_type_button = 0x7f080013;
		public static final int file_manage_checkBox1 = 0x7f080025;
		public static final int file_big_local_type_id = 0x7f08002f;
		public static final int local_file_manage_top = 0x7f08003d;
		public static final int file_big_local_type_bottom = 0x7f080037;
		public static final int file_big_local_type_listview = 0x7f08003c;
		public static final int file_big_local_type_top = 0x7f080036;
		public static final int local_file_manage_show_idx = 0x7f08003e;
		public static final int file_big_local_type_center = 0x7f08003b;
		public static final int maingridview1 = 0x7f080042;
		public static final int local_file_manage_show_lab = 0x7f080040;
		public static final int filemanageimageview1 = 0x7f080041;
		public static final int filemanagecheckBox1 = 0x7f08003f;
		public static final int aboutClose01 = 0x7f080012;
		public static final int showviewImage = 0x7f080017;
		public static final int file_save_Button = 0x7f080019;
		public static final int showFileName = 0x7f080026;
		public static final int file_big_local_top = 0x7f08002e;
		public static final int local_down_file_big_ShowButton = 0x7f080031;
		public static final int topLayout = 0x7f080044;
		public static final int bottomLayoutAD = 0x7f08004a;
		public static final int galleryRightButton = 0x7f080056;
		public static final int progressBar3 = 0x7f080057;
		public static final int gallery_show_picture_nextpage_info = 0x7f080058;
		public static final int umeng_analyse_app = 0x7f080059;
		public static final int umeng_analyse_appIcon = 0x7f08005a;
		public static final int umeng_analyse_progress_text = 0x7f08005b;
		public static final int umeng_analyse_notification = 0x7f08005c;
		public static final int umeng_analyse_title = 0x7f08005d;
		public static final int umeng_analyse_description = 0x7f08005e;
		public static final int umeng_analyse_progress_bar = 0x7f08005f;
		public static final int umeng_analyse_atomLinearLayout = 0x7f080060;
		public static final int umeng_analyse_atom_left_margin = 0x7f080061;
		public static final int umeng_analyse_bubble = 0x7f080062;
		public static final int umeng_analyse_atomtxt = 0x7f080063;
		public static final int umeng_analyse_stateOrTime = 0x7f080064;
		public static final int umeng_analyse_atom_right_margin = 0x7f080065;
		public static final int umeng_analyse_feedback_conversation_title = 0x7f080066;
		public static final int umeng_analyse_bottom_sub = 0x7f080067;
		public static final int umeng_analyse_editTxtFb = 0x7f080068;
		public static final int umeng_analyse_btnSendFb = 0x7f080069;
		public static final int umeng_analyse_um_feedbacklist_title = 0x7f08006a;
		public static final int umeng_analyse_imgBtn_submitFb = 0x7f08006b;
		public static final int umeng_analyse_new_reply_notifier = 0x7f08006c;
		public static final int umeng_analyse_feedbackpreview = 0x7f08006d;
		public static final int umeng_analyse_dev_reply = 0x7f08006e;
		public static final int umeng_analyse_state_or_date = 0x7f08006f;
		public static final int umeng_analyse_new_reply_alert_title = 0x7f080070;
		public static final int umeng_analyse_new_dev_reply_box = 0x7f080071;
		public static final int umeng_analyse_exitBtn = 0x7f080072;
		public static final int umeng_analyse_see_detail_btn = 0x7f080073;
		public static final int umeng_analyse_rootId = 0x7f080074;
		public static final int umeng_analyse_feedback_umeng_title = 0x7f080075;
		public static final int umeng_analyse_feedback_see_list_btn = 0x7f080076;
		public static final int umeng_analyse_feedback_content = 0x7f080077;
		public static final int umeng_analyse_feedback_age_spinner = 0x7f080078;
		public static final int umeng_analyse_feedback_gender_spinner = 0x7f080079;
		public static final int umeng_analyse_feedback_submit = 0x7f08007a;
		public static final int app = 0x7f08007b;
		public static final int appIcon = 0x7f08007c;
		public static final int progress_text = 0x7f08007d;
		public static final int notification = 0x7f08007e;
		public static final int title = 0x7f08007f;
		public static final int description = 0x7f080080;
		public static final int progress_bar = 0x7f080081;
		public static final int ScrollView = 0x7f080082;
		public static final int rootId = 0x7f080083;
		public static final int umengBannerTop = 0x7f080084;
		public static final int feedback_umeng_title = 0x7f080085;
		public static final int feedback_title = 0x7f080086;
		public static final int feedback_content = 0x7f080087;
		public static final int feedback_age_spinner = 0x7f080088;
		public static final int feedback_gender_spinner = 0x7f080089;
		public static final int feedback_submit = 0x7f08008a;
		public static final int itemafind = 0x7f08008b;
		public static final int itempageRef = 0x7f08008c;
		public static final int itemStop = 0x7f08008d;
		public static final int itemReturnWallpaper = 0x7f08008e;
		public static final int itemSaveWallpaper = 0x7f08008f;
		public static final int itemmysuggest = 0x7f080090;
		public static final int itemabout = 0x7f080091;
		public static final int itemclose = 0x7f080092;
		public static final int itemlocal = 0x7f080093;
	}
	public static final class layout {
		public static final int about=0x7f030000;
		public static final int file_local_type_list_layout=0x7f030001;
		public static final int file_show_picture=0x7f030002;
		public static final int filemanagelist=0x7f030003;
		public static final int filemanagemain=0x7f030004;
		public static final int findmorechoiseone=0x7f030005;
		public static final int galleryimageviewshow=0x7f030006;
		public static final int hot_url_view_layout=0x7f030007;
		public static final int imageviewshow=0x7f030008;
		public static final int local_down_file_big_show=0x7f030009;
		public static final int local_down_file_type=0x7f03000a;
		public static final int local_file_manage_show=0x7f03000b;
		public static final int local_image_smail_view_show=0x7f03000c;
		public static final int mainbrowsegallery=0x7f03000d;
		public static final int picturefind_main_grid_show_line=0x7f03000e;
		public static final int picturefind_main_layout=0x7f03000f;
		public static final int show_online_picture=0x7f030010;
		public static final int umeng_analyse_download_notification=0x7f030011;
		public static final int umeng_analyse_feedback_atom=0x7f030012;
		public static final int umeng_analyse_feedback_conversation=0x7f030013;
		public static final int umeng_analyse_feedback_conversation_item=0x7f030014;
		public static final int umeng_analyse_feedback_conversations=0x7f030015;
		public static final int umeng_analyse_feedback_conversations_item=0x7f030016;
		public static final int umeng_analyse_feedback_list_item=0x7f030017;
		public static final int umeng_analyse_new_reply_alert_dialog=0x7f030018;
		public static final int umeng_analyse_send_feedback=0x7f030019;
		public static final int umeng_download_notification=0x7f03001a;
		public static final int umeng_feedback=0x7f03001b;
	}
	public static final class menu {
		public static final int menu=0x7f070000;
	}
	public static final class string {
		public static final int hello=0x7f040000;
		public static final int app_name=0x7f040002;
		public static final int app_local_show=0x7f040003;
		public static final int app_name_local=0x7f040004;
		public static final int app_ver=0x7f040005;
		public static final int inputLab=0x7f040006;
		public static final int returnpage=0x7f040007;
		public static final int bt_ok=0x7f040008;
		public static final int delete_file=0x7f040009;
		public static final int bt_esc=0x7f04000a;
		public static final int nexpage=0x7f04000b;
		public static final int bacup_backimage=0x7f04000c;
		public static final int bacup_backimage2=0x7f04000d;
		public static final int clearpage=0x7f04000e;
		public static final int local_file=0x7f04000f;
		public static final int file_big_local_type=0x7f040010;
		public static final int tofind=0x7f040011;
		public static final int toLocal=0x7f040012;
		public static final int do_finding=0x7f040013;
		public static final int do_waiting=0x7f040014;
		public static final int do_stop_finding=0x7f040015;
		public static final int netError=0x7f040016;
		public static final int netErrorTrub=0x7f040017;
		public static final int E009=0x7f040018;
		public static final int E007=0x7f040019;
		public static final int E000=0x7f04001a;
		public static final int gallery_smail_picture=0x7f04001b;
		public static final int gallery_Open_picture=0x7f04001c;
		public static final int gallery_big_picture=0x7f04001d;
		public static final int gallery_set_screen_picture_ok=0x7f04001e;
		public static final int gallery_src_picture=0x7f04001f;
		public static final int bitmap_format_down=0x7f040023;
		public static final int can_not_down=0x7f040022;
		public static final int nowdown=0x7f040020;
		public static final int exitInfo=0x7f040021;
		public static final int app_run_inback=0x7f040029;
		public static final int Not_Found_Picture=0x7f040028;
		public static final int about_text=0x7f04002a;
		public static final int about_lay=0x7f04002b;
		public static final int about_four_cache_1=0x7f04002c;
		public static final int about_four_cache_2=0x7f04002d;
		public static final int about_four_cache_3=0x7f04002e;
		public static final int about_four_cache_go=0x7f04002f;
		public static final int about_clear_all_over=0x7f040030;
		public static final int app_not_next_page=0x7f040031;
		public static final int app_not_find_page=0x7f040032;
		public static final int gallery_save_picture=0x7f040033;
		public static final int gallery_show_picture=0x7f040034;
		public static final int gallery_big_Screen_type=0x7f040035;
		public static final int gallery_Right_Button=0x7f040036;
		public static final int waitload=0x7f040037;
		public static final int notfileload=0x7f040038;
		public static final int cantnotload=0x7f040039;
		public static final int sys_net_status_change=0x7f040001;
		public static final int file_manage_selectAll=0x7f040024;
		public static final int file_manage_Unselect=0x7f040025;
		public static final int file_manage_delete=0x7f040026;
		public static final int file_manage_hint=0x7f040027;
		public static final int UMEmptyFbNotAllowed=0x7f04003a;
		public static final int UMContentTooLong=0x7f04003b;
		public static final int UMFbList_ListItem_State_ReSend=0x7f04003c;
		public static final int UMFbList_ListItem_State_Sending=0x7f04003d;
		public static final int UMFbList_ListItem_State_Fail=0x7f04003e;
		public static final int UMFb_Atom_State_Sending=0x7f04003f;
		public static final int UMFb_Atom_State_Resend=0x7f040040;
		public static final int UMFeedbackUmengTitle=0x7f040041;
		public static final int UMFeedbackListTitle=0x7f040042;
		public static final int UMFeedbackConversationTitle=0x7f040043;
		public static final int UMFeedbackTitle=0x7f040044;
		public static final int UMFeedbackContent=0x7f040045;
		public static final int UMFeedbackSummit=0x7f040046;
		public static final int UMViewThread=0x7f040047;
		public static final int UMDeleteThread=0x7f040049;
		public static final int UMNewReplyAlertTitle=0x7f040048;
		public static final int UMViewFeedback=0x7f04004a;
		public static final int UMDeleteFeedback=0x7f04004b;
		public static final int UMResendFeedback=0x7f04004c;
		public static final int UMDeleteMsg=0x7f04004d;
		public static final int UMNewReplyFlick=0x7f04004e;
		public static final int UMNewReplyTitle=0x7f04004f;
		public static final int UMNewReplyHint=0x7f040050;
		public static final int UMBreak_Network=0x7f040051;
		public static final int UMUpdateTitle=0x7f040052;
		public static final int UMNewVersion=0x7f040053;
		public static final int UMGprsCondition=0x7f040054;
		public static final int UMAppUpdate=0x7f040055;
		public static final int UMUpdateNow=0x7f040056;
		public static final int UMNotNow=0x7f040057;
		public static final int UMUpdatingNow=0x7f040058;
		public static final int UMToast_IsUpdating=0x7f040059;
		public static final int UMDialog_InstallAPK=0x7f04005a;
	}
	public static final class style {
		public static final int MyCheckBox = 0x7f050000;
		public static final int hCheckBox = 0x7f050001;
		public static final int FullHeightDialog = 0x7f050002;
	}
	public static final class styleable {
		public static final int[] Gallery = { android.R.attr.galleryItemBackground };
		public static final int Gallery_android_galleryItemBackground = 0;

		public static final int[] com_madhouse_android_ads_AdView = { R.attr.debug,
				R.attr.adPosition, R.attr.adInterval, R.attr.adMeasure,
				R.attr.adBannerAnimation };

		public static final int com_madhouse_android_ads_AdView_debug = 0;

		public static final int com_madhouse_android_ads_AdView_adPosition = 1;

		public static final int com_madhouse_android_ads_AdView_adInterval = 2;

		public static final int com_madhouse_android_ads_AdView_adMeasure = 3;

		public static final int com_madhouse_android_ads_AdView_adBannerAnimation = 4;
		
		/* domob
         */
        public static final int[] cn_domob_android_ads_DomobAdView = {
                                                        R.attr.backgroundColor,
                                                        R.attr.primaryTextColor,
                                                        R.attr.keywords,
                                                        R.attr.spots,
                                                        R.attr.refreshInterval};
        public static final int cn_domob_android_ads_DomobAdView_backgroundColor = 0;
        public static final int cn_domob_android_ads_DomobAdView_primaryTextColor = 1;
        public static final int cn_domob_android_ads_DomobAdView_keywords = 2;
        public static final int cn_domob_android_ads_DomobAdView_spots = 3;
        public static final int cn_domob_android_ads_DomobAdView_refreshInterval = 4;
	}
}
