/*
 * Keeps a vertical stack of EditText blocks and image frames whose child order is the content
 * order. An image frame is a FrameLayout tagged with its ImageView, and the ImageView is tagged
 * with its path; buildEditData reads those tags back. lastFocusEdit, updated by focus changes and
 * insertions, decides where addImage inserts. Clicking a picture hands its ImageView to the
 * OnImageUpdateListener, and the delete mark removes only that frame.
 */
package com.ixlara.pos.ui.view.editor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixlara.pos.debug.ServerUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文编辑器：文字块（EditText）与图片块依次排列。点击图片通知 OnImageUpdateListener 更换图片，
 * 图片右上角的"×"删除该图片。图片路径可以是本地文件、网址或 OSS 对象名。
 */
public class SortRichEditor extends LinearLayout {

	public interface OnImageUpdateListener {
		void upDateImage(ImageView img);
	}

	private OnImageUpdateListener imageUpdateListener;
	/**
	 * Text block after which the next image goes; starts as the default empty block and follows
	 * focus and each insertion.
	 */
	private EditText lastFocusEdit;

	public SortRichEditor(Context context) {
		this(context, null);
	}

	public SortRichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A default empty block exists from construction so text can be typed before any image;
		// removeFirstEdit drops it when restoring saved content.
		lastFocusEdit = createEditText("请输入券的详细介绍", "");
		addView(lastFocusEdit);
	}

	public void setOnImageUpdateListener(OnImageUpdateListener listener) {
		this.imageUpdateListener = listener;
	}

	/**
	 * 按显示顺序取出所有内容块
	 */
	public List<SEditorData> buildEditData() {
		List<SEditorData> dataList = new ArrayList<SEditorData>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof EditText) {
				dataList.add(new SEditorData(((EditText) child).getText().toString(), null));
			} else if (child.getTag() instanceof ImageView) {
				dataList.add(new SEditorData(null, (String) ((ImageView) child.getTag()).getTag()));
			}
		}
		return dataList;
	}

	/**
	 * 去掉默认的第一个空文字块（恢复已有内容前调用）
	 */
	public void removeFirstEdit() {
		// Does nothing when the editor is empty or starts with an image.
		if (getChildCount() > 0 && getChildAt(0) instanceof EditText) {
			removeViewAt(0);
		}
	}

	public void initEditTextLayout(String text) {
		EditText editText = createEditText("", text);
		addView(editText);
		// Making the restored block current means later addImage calls insert after the most
		// recently restored text.
		lastFocusEdit = editText;
	}

	public void initImageLayout(Context context, String path) {
		addView(createImageLayout(path));
	}

	/**
	 * 在当前输入的文字块后插入图片，图片后再接一个空文字块
	 */
	public void addImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// Inserts right after the current text block; if there is none or it is no longer a child,
		// indexOfChild gives -1 and the image goes to the end. With children text, image, text and
		// focus on child 0, the image lands at 1 and a new empty text at 2.
		int index = lastFocusEdit != null ? indexOfChild(lastFocusEdit) : -1;
		index = index < 0 ? getChildCount() : index + 1;
		addView(createImageLayout(path), index);
		EditText editText = createEditText("", "");
		// The empty text block after each image leaves a place to type below it and becomes the
		// insertion point, so addImageList inserts its paths in order.
		addView(editText, index + 1);
		lastFocusEdit = editText;
	}

	public void addImageList(List<String> paths) {
		if (paths != null) {
			for (String path : paths) {
				addImage(path);
			}
		}
	}

	public void loadImage(ImageView imageView, String path) {
		if (imageView == null || TextUtils.isEmpty(path)) {
			return;
		}
		// The tag is set before loading, so it holds the path even if the image fails to load.
		imageView.setTag(path);
		// A path starting with http is loaded as is, a name without any slash becomes a URL
		// through ServerUrls.getAliyunUrl, and anything else is wrapped as a local file URI.
		if (path.startsWith("http")) {
			ImageLoader.getInstance().displayImage(path, imageView);
		} else if (path.indexOf("/") < 0) {
			ImageLoader.getInstance().displayImage(ServerUrls.getAliyunUrl(getContext(), path), imageView);
		} else {
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView);
		}
	}

	private EditText createEditText(String hint, String text) {
		final EditText editText = new EditText(getContext());
		editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		editText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		editText.setHint(hint);
		editText.setText(text);
		// Tracking focus makes the block last typed in the insertion point for images.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					lastFocusEdit = editText;
				}
			}
		});
		return editText;
	}

	private View createImageLayout(String path) {
		final FrameLayout layout = new FrameLayout(getContext());
		// Frames are 180dp tall with top and bottom margins of one twentieth of that, about 9dp
		// each.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		params.topMargin = params.bottomMargin = height / 20;
		layout.setLayoutParams(params);
		final ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageUpdateListener != null) {
					imageUpdateListener.upDateImage(imageView);
				}
			}
		});
		TextView deleteView = new TextView(getContext());
		deleteView.setText("×");
		deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		deleteView.setTextColor(Color.WHITE);
		deleteView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
		// Horizontal padding is one fifteenth of the frame height, about 12dp.
		deleteView.setPadding(height / 15, 0, height / 15, 0);
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the frame is removed; the text blocks on either side stay separate blocks.
				removeView(layout);
			}
		});
		layout.addView(deleteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		// buildEditData finds image frames through this tag.
		layout.setTag(imageView);
		loadImage(imageView, path);
		return layout;
	}
}
