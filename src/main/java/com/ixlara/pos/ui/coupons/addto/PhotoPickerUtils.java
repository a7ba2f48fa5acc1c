/*
 * Holds request codes and intent extra keys for the photo picker screens, plus two helpers that
 * keep a check icon's state in its view tag. setCheckBoxState writes "true" or "false" into the
 * tag and shows the matching drawable; isCheckBoxChecked reads that tag back.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.view.View;
import android.widget.ImageView;

import com.ixlara.pos.R;
import com.fenvenix.framework.ControlApplication;

public class PhotoPickerUtils {

	public static final int REQUEST_CODE_PICK_IMAGE = 1001;
	public static final int REQUEST_CODE_PREVIEW_IMAGE = 1002;
	public static final int REQUEST_CODE_CAMERA = 1003;

	public static final String KEY_PHOTO_URIS_LIST = "photoUrisList";
	public static final String KEY_PHOTO_COUNT = "photoCount";
	public static final String KEY_PHOTO_REMAIN = "photoRemain";
	public static final String KEY_CHOOSE_IMAGE_SIZE_TYPE = "h5_choose_image_size_type";
	public static final String KEY_SELECTED_IMG_DATA = "selected_img_data";
	public static final String KEY_IMG_POSITION = "img_position";
	public static final int REQUEST_CODE_BASE = 1000;
	/**
	 * Evaluates to 1000 + 1 = 1001, the same value as REQUEST_CODE_PICK_IMAGE, so results for
	 * either arrive under one code.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE_ALT = REQUEST_CODE_BASE + 1;
	public static final String KEY_FUNC = "func";
	public static final String VALUE_UPDATE = "update";
	public static final String VALUE_OK = "ok";
	public static final String VALUE_CANCEL = "cancel";
	public static final String KEY_DIR_PATH = "dirPath";
	public static final String KEY_IS_PREVIEW = "isPreview";
	public static final String KEY_SEND_TEXT = "sendText";
	public static final String KEY_FROM_ID = "from_id";
	public static final int REQUEST_CODE_PREVIEW_BASE = 2001;

	/**
	 * 用tag记录选中状态并切换勾选图标
	 */
	public static void setCheckBoxState(ImageView cb, String state) {

		cb.setTag(state);
		// Any state other than exactly "true" shows the unchecked drawable.
		if ("true".equals(state)) {
			cb.setImageDrawable(ControlApplication.instance.getResources()
					.getDrawable(R.drawable.cb_yes));
		} else {
			cb.setImageDrawable(ControlApplication.instance.getResources()
					.getDrawable(R.drawable.cb_no));
		}
	}

	public static boolean isCheckBoxChecked(View cb) {
		boolean ret = false;
		// A missing tag throws on toString and is caught, so an untagged view counts as unchecked.
		try {
			if ("true".equals(cb.getTag().toString())) {
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
