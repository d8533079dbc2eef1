package com.norsatia.msdk.offerwall;

public final class R {

	private R() {
	}

	public static final class color {
		private color() {
		}

		public static final int mintegral_offerwall_black = 0x7f0500a4;
		public static final int mintegral_offerwall_blue = 0x7f0500a5;
		public static final int mintegral_offerwall_gray = 0x7f0500a6;
		public static final int mintegral_offerwall_trans_black = 0x7f0500a7;
		public static final int mintegral_offerwall_white = 0x7f0500a8;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int mintegral_offerwall_backward_disabled = 0x7f070117;
		public static final int mintegral_offerwall_close = 0x7f070118;
		public static final int mintegral_offerwall_close_bg = 0x7f070119;
		public static final int mintegral_offerwall_reward_dialog_bg = 0x7f07011a;
		public static final int mintegral_offerwall_reward_sound_close = 0x7f07011b;
		public static final int mintegral_offerwall_reward_sound_open = 0x7f07011c;
		public static final int mintegral_offerwall_shape_left_btn = 0x7f07011d;
		public static final int mintegral_offerwall_shape_progress = 0x7f07011e;
		public static final int mintegral_offerwall_shape_right_btn = 0x7f07011f;
		public static final int mintegral_offerwall_warn = 0x7f070120;
	}

	public static final class id {
		private id() {
		}

		public static final int mintegral_offerWall_tv_title = 0x7f08010e;
		public static final int mintegral_offerwall_iv_back = 0x7f08010f;
		public static final int mintegral_offerwall_iv_close = 0x7f080110;
		public static final int mintegral_offerwall_pb = 0x7f080111;
		public static final int mintegral_offerwall_reward_dialog_resume_text = 0x7f080112;
		public static final int mintegral_offerwall_reward_dialog_stop_text = 0x7f080113;
		public static final int mintegral_offerwall_reward_pb = 0x7f080114;
		public static final int mintegral_offerwall_reward_rl_progress = 0x7f080115;
		public static final int mintegral_offerwall_reward_tv_sound = 0x7f080116;
		public static final int mintegral_offerwall_reward_wv = 0x7f080117;
		public static final int mintegral_offerwall_rl_close = 0x7f080118;
		public static final int mintegral_offerwall_rl_top = 0x7f080119;
		public static final int mintegral_offerwall_siv = 0x7f08011a;
		public static final int mintegral_offerwall_tv_desc = 0x7f08011b;
		public static final int mintegral_offerwall_tv_no_offer = 0x7f08011c;
		public static final int mintegral_offerwall_vfpv = 0x7f08011d;
		public static final int mintegral_offerwall_wv = 0x7f08011e;
	}

	public static final class layout {
		private layout() {
		}

		public static final int mintegral_offerwall_activity = 0x7f0b0051;
		public static final int mintegral_offerwall_reward_activity = 0x7f0b0052;
		public static final int mintegral_offerwall_reward_exit_dialog = 0x7f0b0053;
	}

	public static final class string {
		private string() {
		}

		public static final int mintegral_offerwall_reward_exit_desc = 0x7f0d008e;
		public static final int mintegral_offerwall_reward_left_btn_text = 0x7f0d008f;
		public static final int mintegral_offerwall_reward_right_btn_text = 0x7f0d0090;
		public static final int mintegral_offerwall_title = 0x7f0d0091;
	}

	public static final class style {
		private style() {
		}

		public static final int reward_warn_dialog = 0x7f0e0226;
	}
}
