/*
 * Maps a file name or extension to the drawable resource id of its file-type icon, falling back to
 * the generic attachment icon.
 */
package com.quareto.sociax.unit;

import com.quareto.sociax.android.R;

public class TypeNameUtil {

	public static int getDomLoadImg(String type) {
		int resoureid;
		// Keeps the text after the last dot, or the whole string when there is no dot; "a.b.docx"
		// gives "docx". Matching is case-sensitive, so "PDF" gets the attachment icon.
		type = type.substring(type.lastIndexOf('.') + 1, type.length());
		if (type.equals("pdf")) {
			resoureid = R.drawable.pdf_48;
		} else if (type.equals("doc") || type.equals("docx")
				|| type.equals("dot") || type.equals("dotx")) {
			resoureid = R.drawable.word_48;
		} else if (type.equals("xls") || type.equals("xlsx")) {
			resoureid = R.drawable.excel_48;
		} else if (type.equals("ppt") || type.equals("pptx")) {
			resoureid = R.drawable.ppt_48;
		} else if (type.equals("png")) {
			resoureid = R.drawable.png_48;
		} else if (type.equals("jpg")) {
			resoureid = R.drawable.jpg_48;
		} else if (type.equals("gif")) {
			resoureid = R.drawable.gif_48;
		} else if (type.equals("txt")) {
			resoureid = R.drawable.txt_48;
		} else if (type.equals("zip") || type.equals("rar")) {
			resoureid = R.drawable.zip_48;
		} else {
			resoureid = R.drawable.attach;
		}
		return resoureid;
	}

}
