/*
 * Maps jump URIs to JumpType values. A URI with the app's custom scheme and host "app" is a jump
 * URI, and its path without the leading slash names the target. That name is matched
 * case-insensitively against each constant's name. http and https URIs map to HttpAddress, and a
 * jump_type query parameter can be mapped the same way. isLoginRequired then tells callers which
 * targets need a signed-in user.
 */
package master.util;

import android.net.Uri;
import android.text.TextUtils;

public class JumpUriParser {
	/**
	 * Each constant carries the path name it is parsed from. Undefined and HttpAddress carry none,
	 * so fromString never returns them for a matched name.
	 */
	public enum JumpType {
		Undefined, 
		Launch("launch"),
		CoursePlay("course_play"),
		CourseDetail("course_detail"),
		CourseLibrary("course_library"),
		SearchResult("search_result"),
		Update("update"),		
		Shmusic("shmusic"),
		ShmusicScore("shmusic_score"),
		ShmusicExpress("shmusic_express"),
		UploadWorks("upload_works"),
		UserCourse("user_course"),
		UserWorks("user_works"),
		UserCoupon("user_coupon"),
		UserDownload("user_download"),
		UserHistory("user_history"),
		UserFavor("user_favour"),
		UserOrder("user_order"),
		UserMessage("user_message"),
		UserWorksDetail("works_comment_detail"),
		CertificateUpload("certificate_upload"),
		CertificateShare("certificate_share"),
		UserLogin("user_login"),
		TeacherComment("teacher_comment"),
		UserPayVip("user_pay_vip"),
		ActivityMasterClass("activity_master_class"),
		ActivityMasterClassDetail("activity_master_class_detail"),
		ActivityMasterClassBind("activity_master_class_bind"),
		CourseFilter("course_filter"),
		MasterLectureList("master_lecture_list"),
		MasterLectureDetail("master_lecture_detail"),
		LivingDetail("living_detail"),
		MasterLectureGroupChat("master_lecture_groupchat"),
		MasterLectureChatList("master_lecture_chat_list"),
		MasterLectureScheduleList("master_lecture_schedule_list"),
		MasterLectureNoticeList("master_lecture_notice_list"),
		MasterLectureHistory("master_lecture_history"),
		ExperienceCardResult("experience_card_result"),
		EShowH5ShareInfo("h5_share_info"),
		ContactUs("contact_us"),
		OpenApp("open_app"),
		HttpAddress,
		Global("html"),
		CourseCalendar("living_calendar"),
		OpenLivingCourse("microclass_living"),
		Charge("charge"),
		Mission("misssion"),
		UploadPicture("uploadPicture2"),
		submitComplete("submitComplete"),
		updateInfo("baseinfo"),
		/**
		 * Shares its name with Charge. fromString returns the first match in declaration order, so
		 * "charge" yields Charge, not this constant.
		 */
		indexCharge("charge"),
		PayCourse("allcourse"),
		Exam("exam"),
		PersonalPage("personal_page"),
		TeacherCourse("teacher_course"),
		AddExaminee("add_examinee"),
		Ticket("ticket_list"),
		Promotion("promotion"),
		LiveIntro("living_intro"),
		OrderDetails("order_onlypay_details"),
		MineQrCode("myqrcode"),
		OpenQRCode("openqrcode"),
		StudentAuth("mygreencertify"),
		MinePhoto("myphoto"),
		Goods("fast_goods_list"),
		GoodListNew("allgoodslist"),
		GoodOnlyPayDetail("onlypay_goods_details");
		
		private String name;
		
		private JumpType() {
			this.name = null;
		}
		
		private JumpType(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
		/**
		 * Linear scan over values(). A null or unmatched name gives Undefined, because
		 * equalsIgnoreCase returns false for null.
		 */
		public static JumpType fromString(String name) {
			JumpType[] values = JumpType.values();
			for (JumpType value : values) {
				if (value.name != null && value.name.equalsIgnoreCase(name)) {
					return value;
				}
			}
			
			return Undefined;
		}
	}	
	
	/**
	 * A null string makes Uri.parse throw; the exception is caught and false is returned.
	 */
	public static boolean isJumpUri(String uriString) {
		try {
			Uri uri = Uri.parse(uriString);
			return isAppScheme(uri);
		} catch (Exception e) {
			// Ignore the exception.
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean isAppScheme(Uri uri) {
		try {
			// compareToIgnoreCase throws on a null scheme or host, as with a relative URI, and the
			// catch turns that into false.
			if ("MasterTeachMe".compareToIgnoreCase(uri.getScheme()) == 0
					&& "app".compareToIgnoreCase(uri.getHost()) == 0)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Ignore the exception.
		}
		return false;
	}	

	//登录后才可访问
	public static boolean isLoginRequired(JumpType jumpType) {
		// Only the listed user-data targets return true, and every other type, Undefined included,
		// returns false. A null type throws NullPointerException from the switch.
		switch (jumpType) {
		case Shmusic:
		case ShmusicScore:
		case ShmusicExpress:
		case UploadWorks:
		case UserCourse:
		case UserWorks:
		case UserCoupon:
		case UserHistory:
	    case UserFavor:
	    case UserOrder:
		case UserMessage:
		case UserDownload:
		case TeacherComment:
		case UserPayVip:
			return true;
		default:
			return false;
		}
	}
	
    /**
     * Web schemes are checked first, so they never reach the path lookup. Example: a jump URI with
     * path "/course_play" is longer than 1 character, so "course_play" maps to CoursePlay. A path
     * of "/" or an unknown name stays Undefined, and a null path throws inside the try and also
     * yields Undefined.
     */
    public static JumpType parseJumpType(Uri uri) {
    	JumpType jumpType = JumpType.Undefined;
    	try {
    		if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
    			if ("http".compareToIgnoreCase(uri.getScheme()) == 0
    					|| "https".compareToIgnoreCase(uri.getScheme()) == 0) {
    				return JumpType.HttpAddress;
    			} else if (isAppScheme(uri)) {
    				String parameter = uri.getPath();
    				if (parameter.length() > 1) {
    					jumpType = JumpType.fromString(parameter.substring(1));
    				}
    			}
    		}
		} catch (Exception e) {
			// Ignore the exception.
			e.printStackTrace();
		}
    	return jumpType;
    }
    
    /**
     * Reads only the jump_type query value, whatever the scheme. A missing parameter passes null
     * to fromString and gives Undefined.
     */
    public static JumpType parseQueryJumpType(Uri uri) {
    	if (uri == null) return JumpType.Undefined;
    	
    	return JumpType.fromString(uri.getQueryParameter("jump_type"));
    }
}
