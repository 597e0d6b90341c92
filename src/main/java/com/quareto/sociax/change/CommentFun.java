/*
 * Shows a comment input dialog with a text field, a send button and a face panel that takes the
 * keyboard's place. inputComment wraps showInputComment. When a ListView is given, it scrolls the
 * list once the dialog has been laid out, so the tapped button sits just above the input box.
 * Publishing rejects blank text and otherwise hands the text to InputCommentListener before
 * dismissing. The keyboard and the face panel are swapped through 200 ms delayed posts, and a 300
 * ms post reports the input box's screen position.
 */
package com.quareto.sociax.change;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quareto.sociax.android.R;
import com.quareto.sociax.thinksnsbase.activity.widget.ListFaceView;
import com.quareto.sociax.unit.SociaxUIUtils;

public class CommentFun {
	public static final int KEY_COMMENT_SOURCE_COMMENT_LIST = -200162;
	
	
	public static void inputComment(final Activity activity, final ListView listView, final View btnComment, String content, String hint, final InputCommentListener listener) {
		// The button's position is captured before the dialog opens, and onShow reads it later.
		// Without a ListView the array stays zeroed and is unused.
		final int[] coord = new int[2];
		if(listView!=null) {
			btnComment.getLocationOnScreen(coord);
		}
		
		
		showInputComment(activity, content, hint, new CommentDialogListener() {
			@Override
			public void onClickPublish(Dialog dialog, EditText input, TextView button) {
				String content = input.getText().toString();
				
				// Whitespace-only text shows a toast and leaves the dialog open.
				if (content.trim().equals("")) {
					Toast.makeText(activity, "评论不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (listener != null) {
					listener.onCommitComment(content);
				}
				// The dialog closes only after the listener has received the text. This path does
				// not call the listener's onDismiss.
				dialog.dismiss();
			}

			@Override
			public void onShow(int[] inputViewCoordinatesInScreen) {
				if(listView!=null) {
					int span = btnComment.getHeight();
					// The list scrolls by the button's bottom minus the input's top, over 1000 ms.
					// For example, a button at y 1500 with height 100 and an input at y 1200
					// scroll the list by 400 px.
					listView.smoothScrollBy(coord[1] + span - inputViewCoordinatesInScreen[1], 1000);
				}
			}

			@Override
			public void onDismiss(EditText content) {
				if (listener != null) {
					// Passes the text as it stood when the outer area was tapped. This is the only
					// path that reports a dismissal to the caller.
					listener.onDismiss(content.getText().toString()) ;
				}
			}
		}).show();
	}

	/**
	 * 发评论
	 * @param activity
	 * 活动activity容器
	 * @param content
	 * 输入框默认值
	 */
	private static Dialog showInputComment(final Activity activity, CharSequence content, CharSequence hint, final CommentDialogListener listener) {
		// content must be non-null, because its length sets the cursor position below.
		final Dialog dialog = new Dialog(activity, R.style.MyDialog_input);
		dialog.setContentView(R.layout.view_input_comment);

		final LinearLayout mComment_container = (LinearLayout) dialog.findViewById(R.id.input_comment_container);
		final EditText et_comment = (EditText) dialog.findViewById(R.id.et_comment);
		// Input is capped at 1000 characters.
		et_comment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		final Button btn_send = (Button) dialog.findViewById(R.id.btn_send_comment);
		final ImageView img_face = (ImageView) dialog.findViewById(R.id.img_face);
		final ListFaceView list_face = (ListFaceView) dialog.findViewById(R.id.face_view);
		// The face panel inserts its items into et_comment.
		list_face.initSmileView(et_comment);

		et_comment.setHint(hint);
		et_comment.setText(content);
		et_comment.setSelection(content.length());

		dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onDismiss(et_comment);
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Runs on every dismissal path, including back, outside tap and publish.
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard only; it is never shown from here.
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
			}
		});
		
		img_face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When the face panel is visible, a tap hides it and brings the keyboard back 200
				// ms later. Otherwise the keyboard is hidden first and the panel appears 200 ms
				// later, so the two swap one after the other.
				if (list_face.getVisibility() == View.VISIBLE) {
					img_face.setImageResource(R.drawable.face_bar);
					list_face.setVisibility(View.GONE);
					mComment_container.postDelayed(new Runnable() {
						@Override
						public void run() {
							SociaxUIUtils.showSoftKeyborad(activity, et_comment);
						}
					}, 200L);

				} else {
					img_face.setImageResource(R.drawable.key_bar);
					SociaxUIUtils.hideSoftKeyboard(activity, et_comment);
					mComment_container.postDelayed(new Runnable() {
						@Override
						public void run() {
							list_face.setVisibility(View.VISIBLE);
						}
					}, 200L);

				}
			}
		});

		et_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the text field always returns to keyboard mode and hides the face panel.
				img_face.setImageResource(R.drawable.face_bar);
				list_face.setVisibility(View.GONE);
			}
		});

		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickPublish(dialog, et_comment, btn_send);
				}
			}
		});
		dialog.setCancelable(true);

		// The keyboard is requested 200 ms after setup. The dialog is shown by the caller, not
		// here.
		mComment_container.postDelayed(new Runnable() {
			@Override
			public void run() {
				SociaxUIUtils.showSoftKeyborad(activity, et_comment);
			}
		}, 200L);

		// Runs 100 ms after the keyboard request and reports the input container's screen position
		// to onShow.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(listener!=null) {
					int[] coord = new int[2];
					dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(coord);
					listener.onShow(coord);
				}
			}
		}, 300);

		return dialog;
	}

	/**
	 * A class with empty default methods, so callers override only the callback they need.
	 */
	public static class InputCommentListener {
		public void onCommitComment(String content) { };
		public void onDismiss(String content) {};
	}

	/**
	 * The internal contract between showInputComment and inputComment.
	 */
	public interface CommentDialogListener {

		public void onClickPublish(Dialog dialog, EditText input, TextView button);

		public void onShow(int[] inputViewCoordinatesInScreen);

		public void onDismiss(EditText et_comment);

	}
}
