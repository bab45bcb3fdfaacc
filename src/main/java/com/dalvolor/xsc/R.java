package com.dalvolor.xsc;

public final class R {
	public static final class styleable {
		public static final int AutofitTextView_minTextSize = 0;
		public static final int AutofitTextView_precision = 1;
		public static final int AutofitTextView_sizeToFit = 2;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int MultiStateView_msv_emptyView = 1;
		public static final int MultiStateView_msv_errorView = 2;
		public static final int MultiStateView_msv_loadingView = 0;
		public static final int MultiStateView_msv_viewState = 3;
		public static final int NumberProgressBar_max = 1;
		public static final int NumberProgressBar_progress = 0;
		public static final int NumberProgressBar_progress_reached_bar_height = 4;
		public static final int NumberProgressBar_progress_reached_color = 3;
		public static final int NumberProgressBar_progress_text_color = 7;
		public static final int NumberProgressBar_progress_text_offset = 8;
		public static final int NumberProgressBar_progress_text_size = 6;
		public static final int NumberProgressBar_progress_text_visibility = 9;
		public static final int NumberProgressBar_progress_unreached_bar_height = 5;
		public static final int NumberProgressBar_progress_unreached_color = 2;
		public static final int SwipeBackLayout_edge_flag = 1;
		public static final int SwipeBackLayout_edge_size = 0;
		public static final int SwipeBackLayout_shadow_bottom = 4;
		public static final int SwipeBackLayout_shadow_left = 2;
		public static final int SwipeBackLayout_shadow_right = 3;
		public static final int Themes_numberProgressBarStyle = 0;
		public static final int[] AutofitTextView ={
			0x7f010008, 0x7f010009, 0x7f01000a		};
		public static final int[] CircleImageView ={
			0x7f010000, 0x7f010001		};
		public static final int[] MultiStateView ={
			0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e		};
		public static final int[] NumberProgressBar ={
			0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018		};
		public static final int[] SwipeBackLayout ={
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006		};
		public static final int[] Themes ={
			0x7f010019		};
	}
}
