/*
 * Read-only pair of text and image path for one block, produced in display order by
 * SortRichEditor.buildEditData.
 */
package com.ixlara.pos.ui.view.editor;

/**
 * 编辑器中的一块内容：文字块只有 inputStr，图片块只有 imagePath
 */
public class SEditorData {
	private String inputStr;
	private String imagePath;

	public SEditorData(String inputStr, String imagePath) {
		this.inputStr = inputStr;
		this.imagePath = imagePath;
	}

	public String getInputStr() {
		return inputStr;
	}

	public String getImagePath() {
		return imagePath;
	}
}
