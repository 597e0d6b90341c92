/*
 * Keeps the row list behind a document side panel and drives that panel. Content is turned into
 * header rows (kind 0) and entry rows (kind 1), and an ArrayAdapter shares the same ArrayList to
 * show them. Content types below 7 get one header per type with one entry per content; other types
 * get one header per content followed by one entry per file. Tapping an entry opens an Open/Delete
 * popup, which looks the content up again through MeetingManager before posting a message. The
 * class also slides the panel in and out and builds whiteboard, gallery-image and web-page files
 * for the content uploader; setupList must run before onItemClick, which uses the adapter without
 * a null check.
 */
package com.BriteTor.tommsframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BriteTor.tommsframework.memory.DialogHelper;
import com.BriteTor.tommsframework.memory.UrlValidator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class DocList implements AdapterView.OnItemClickListener {
	/**
	 * Row record with no setters. Kind 0 rows are drawn as bold headers and skipped by the entry
	 * finders; kind 1 rows are the entries counted by countMatching.
	 */
	public class DocItem {
		private byte kind = 0;
		private byte contentType;
		/**
		 * Stays -1 on the per-type headers that insertContent creates for content types below 7.
		 */
		private long contentId = 0;
		/**
		 * Not always a file id: for content types below 7 insertContent stores ci.getTotalBytes()
		 * here, and for other types the ContentFile's content id.
		 */
		private long fileId = 0;
		private String title;

		public DocItem(byte kind, byte contentType, long contentId,
				long fileId, String title) {
			this.kind = kind;
			this.contentType = contentType;
			this.contentId = contentId;
			this.fileId = fileId;
			this.title = title;
		}

		public byte getContentType() {
			return contentType;
		}

		public byte getKind() {
			return kind;
		}

		public long getContentId() {
			return contentId;
		}

		public long getFileId() {
			return fileId;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Holds the same ArrayList as DocList.items, so edits to that list appear once
	 * notifyDataSetChanged runs; selectedIndex -1 means no row is highlighted.
	 */
	private class DocListAdapter extends ArrayAdapter<DocItem> {
		private ArrayList<DocItem> items;
		private int layoutId = 0;

		private int selectedIndex = -1;

		public DocListAdapter(Context activity, int layoutId,
				ArrayList<DocItem> items) {
			super(activity, layoutId, items);
			this.items = items;
			this.layoutId = layoutId;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			View view = rowView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(layoutId, null);
				if (view == null) {
					return null;
				}
			}
			DocItem item = items.get(position);
			if (item != null) {
				TextView nameView = (TextView) view
						.findViewById(R.id.main_doc_list_item_title);
				// -1 as an ARGB int is 0xFFFFFFFF, opaque white, so entry rows and rows without a
				// title view keep a white background unless selected.
				int selectedColor = -1;
				if (nameView != null) {

					if (item.getKind() == 0) {
						// Headers get one leading space and entries get three, which indents
						// entries under their header.
						nameView.setText(" " + item.getTitle());
						selectedColor = 0xFF888888;
						nameView.setTextColor(-1);
						nameView.setTypeface(Typeface.DEFAULT_BOLD);
					} else {
						nameView.setText("   " + item.getTitle());
						// -16777216 is 0xFF000000, opaque black text for entry rows.
						nameView.setTextColor(-16777216);
						nameView.setTypeface(Typeface.DEFAULT);
					}

				}
				// The selection colour overrides the background of any row, header or entry, at
				// selectedIndex.
				if (position == selectedIndex) {
					selectedColor = 0xFFCCCCCC;
				}
				view.setBackgroundColor(selectedColor);
			}
			return view;
		}

		public void setSelectedPosition(int pos) {
			// Redraws only when the index changes, so tapping the same row again triggers no
			// refresh.
			if (selectedIndex != pos) {
				selectedIndex = pos;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Orders rows by one underscore-joined string key, compared as text rather than as numbers. A
	 * type-4 header has contentId -1, giving "4_-1_0_...". Its entries give keys such as
	 * "4_12_1_...", and since '-' sorts before every digit, the header comes first. For other
	 * types, the header and its files share type and id, and kind 0 beats kind 1 at the third
	 * field. Because the ids are compared as text, id 12 sorts before id 9: '1' < '9'.
	 */
	Comparator<DocItem> itemComparator = new Comparator<DocItem>() {
		@Override
		public int compare(DocItem left, DocItem right) {
			return compareDocItems(left, right);
		}

		public int compareDocItems(DocItem b1, DocItem b2) {
			String k1 = b1.getContentType() + "_" + b1.getContentId() + "_" + b1.getKind() + "_"
					+ b1.getFileId() + "_" + b1.getTitle();
			String k2 = b2.getContentType() + "_" + b2.getContentId() + "_" + b2.getKind() + "_"
					+ b2.getFileId() + "_" + b2.getTitle();
			return k1.compareTo(k2);

		}
	};

	/**
	 * Assigned in showMenu and read by its animation listener.
	 */
	FrameLayout docListLayout;
	/**
	 * Set by showMenu and reused by hideMenu to restore the content layer's width.
	 */
	private int menuWidth;
	private Activity activity = null;

	private LinearLayout containerLayout = null;
	private View.OnClickListener clickListener = null;

	/**
	 * Guards showMenu and hideMenu so a second call does not start another pair of animations.
	 */
	private boolean opened = false;
	private ArrayList<DocItem> items = new ArrayList<DocItem>();

	private DocListAdapter adapter = null;
	/**
	 * Built on the first entry tap and reused afterwards.
	 */
	private ActionPopup popupMenu = null;
	/**
	 * Written by onItemClick before the popup shows, then read by openSelectedItem and
	 * deleteSelectedItem.
	 */
	int selectedPosition = -1;
	/**
	 * Captured when the delete dialog opens and read later by its OK button; Cancel puts both back
	 * to -1.
	 */
	long deleteContentId = -1, deleteFileId = -1;

	public DocList(Activity activity,
			android.view.View.OnClickListener clickListener) {
		this.activity = activity;
		this.clickListener = clickListener;
	}

	public synchronized void setOpened(boolean v) {
		opened = v;
	}

	public synchronized boolean containsType(byte type) {
		// Types 7 and up always answer false here, so insertContent only uses this test to add the
		// per-type header for lower types.
		if (type >= 7) {
			return false;
		}
		// Any row of that type counts, including its header.
		for (int e = 0; e < items.size(); e++) {
			DocItem di = items.get(e);
			if (di.getContentType() == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips headers and matches on contentId alone, ignoring content type.
	 */
	public synchronized boolean containsContent(ContentInfo ci) {
		for (int e = 0; e < items.size(); e++) {
			DocItem di = items.get(e);
			if (di.getKind() == 0) {
				continue;
			}
			if (di.getContentId() == ci.getContentId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first entry row whose type and id both match; for types below 7 that is the
	 * single entry insertContent made for this content.
	 */
	public synchronized DocItem findItem(ContentInfo ci) {
		for (int e = 0; e < items.size(); e++) {
			DocItem di = items.get(e);
			if (di.getKind() == 0) {
				continue;
			}
			if (di.getContentType() == ci.getContentType()
					&& di.getContentId() == ci.getContentId()) {
				return di;
			}
		}
		return null;
	}

	public synchronized DocItem findContainerItem(ContentInfo ci) {
		// Headers for types below 7 are keyed by type alone, since their contentId is -1; headers
		// for other types need type and id to match.
		if (ci.getContentType() < 7) {
			for (int e = 0; e < items.size(); e++) {
				DocItem di = items.get(e);
				if (di.getKind() != 0) {
					continue;
				}
				if (di.getContentType() == ci.getContentType()) {
					return di;
				}
			}
		} else {
			for (int e = 0; e < items.size(); e++) {
				DocItem di = items.get(e);
				if (di.getKind() != 0) {
					continue;
				}
				if (di.getContentType() == ci.getContentType()
						&& di.getContentId() == ci.getContentId()) {
					return di;
				}
			}
		}
		return null;
	}

	/**
	 * Compares the row's fileId with cf.getContentId(), the same value insertContent stored for
	 * each file row.
	 */
	public synchronized DocItem findFileItem(ContentInfo ci, ContentFile cf) {
		for (int f = 0; f < items.size(); f++) {
			DocItem di = items.get(f);
			if (di.getKind() == 0) {
				continue;
			}
			if (di.getContentType() == ci.getContentType()
					&& di.getContentId() == ci.getContentId()
					&& di.getFileId() == cf.getContentId()) {
				return di;
			}
		}
		return null;
	}

	/**
	 * Counts the entries that belong to the header group of ditem. For types below 7 the group is
	 * by type; otherwise it is by contentId. For example, after two type-4 contents are inserted,
	 * the type-4 header gets a count of 2.
	 */
	public synchronized int countMatching(DocItem ditem) {
		if (ditem == null) {
			return 0;
		}
		int matches = 0;
		DocItem di;
		int f;
		if (ditem.getContentType() < 7) {
			for (f = 0; f < items.size(); f++) {
				di = items.get(f);
				if (di.getKind() != 1) {
					continue;
				}
				if (di.getContentType() == ditem.getContentType()) {
					matches++;
				}
			}
		} else {
			for (f = 0; f < items.size(); f++) {
				di = items.get(f);
				if (di.getKind() != 1) {
					continue;
				}
				if (di.getContentId() == ditem.getContentId()) {
					matches++;
				}
			}
		}
		return matches;
	}

	public synchronized void removeContent(ContentInfo ci) {
		Logger2.debug("MainDocList",
				"MainDocList::removeContent contentID : " + ci.getContentId()
						+ " contentType : " + ContentInfo.contentTypeName(ci.getContentType())
						+ " " + ci.getTitle());
		DocItem ditem;
		// The entry is removed before counting so that it is not counted. With one type-4 entry
		// left, removing it makes countMatching return 0, and the header is dropped too.
		if (ci.getContentType() < 7) {
			DocItem ditem2 = findItem(ci);
			if (ditem2 != null) {
				items.remove(ditem2);
			}
			ditem = findContainerItem(ci);
			int m = countMatching(ditem);
			if (m <= 0) {
				items.remove(ditem);
			}
		} else {
			// Null files are skipped, which matches insertContent, which made no row for them.
			for (int f = 0; f < ci.getFileCount(); f++) {
				ContentFile cf = ci.getFile(f);
				if (cf == null) {
					continue;
				}
				ditem = findFileItem(ci, cf);
				if (ditem != null) {
					items.remove(ditem);
				}
			}
			DocItem ditem2 = findContainerItem(ci);
			if (ditem2 != null) {
				items.remove(ditem2);
			}
		}
	}

	/**
	 * Appends rows to the end of the list only; grouping headers with their entries depends on
	 * sortAndRefresh's comparator. The adapter is not notified here.
	 */
	public synchronized void insertContent(ContentInfo ci) {
		DocItem ditem;
		if (ci.getContentType() < 7) {
			if (!containsType(ci.getContentType())) {
				ditem = new DocItem((byte) 0, ci.getContentType(),
						-1, -1,
						ContentManager.getContentTypeName(ci.getContentType()));
				items.add(ditem);
				Logger2.debug("MainDocList",
						"+ " + ContentManager.getContentTypeName(ci.getContentType()));
			}
			// For these types the fileId slot is filled with the content's total bytes.
			ditem = new DocItem((byte) 1,
					ci.getContentType(),
					ci.getContentId(),
					ci.getTotalBytes(),
					ci.getTitle());
			items.add(ditem);
			Logger2.debug("MainDocList", " --> (*) " + ci.getTitle());
		} else {
			ditem = new DocItem((byte) 0, ci.getContentType(),
					ci.getContentId(),
					-1,
					ci.getTitle());
			items.add(ditem);
			Logger2.debug("MainDocList", "+ " + ci.getTitle() + " " + ci.getFileCount()
					+ " files.");
			for (int f = 0; f < ci.getFileCount(); f++) {
				ContentFile cf = ci.getFile(f);
				if (cf == null) {
					Logger2.debug("MainDocList", " --> #" + f + " null");
					continue;
				}
				ditem = new DocItem((byte) 1,
						ci.getContentType(),
						ci.getContentId(),
						cf.getContentId(),
						cf.getFileName());
				items.add(ditem);
				Logger2.debug("MainDocList", " --> #" + f + " " + cf.getFileName());
			}
		}
	}

	/**
	 * Shared content is removed and never reinserted. Other content is first removed if an entry
	 * with its id exists, so adding it again replaces rows instead of duplicating them. Returns
	 * true in every case.
	 */
	public synchronized boolean addContent(ContentInfo ci) {
		Logger2.debug("MainDocList", "MainDocList::addContent contentID : "
				+ ci.getContentId() + " contentType : "
				+ ContentInfo.contentTypeName(ci.getContentType()) + " "
				+ ci.getTitle());
		if (ci.isShared()) {
			removeContent(ci);
		} else {
			if (containsContent(ci)) {
				removeContent(ci);
			}
			insertContent(ci);
		}
		return true;
	}

	public synchronized void clear() {
		Logger2.debug("MainDocList", "컨텐츠 목록 전체 항목 삭제");
		// Empties the shared list without notifying the adapter; the next notifyDataSetChanged
		// shows the empty list.
		items.clear();

	}

	public synchronized boolean isOpened() {
		return opened;
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Taps are ignored while share control is disabled, screen sharing is active or the Mac
		// check holds.
		if (!MeetingManager.getInstance().isShareControlEnabled(0)) {
			return;
		}
		if (MeetingManager.getInstance().isScreenShareActive()) {
			return;
		}
		if (MeetingManager.getInstance().isMacActive()) {
			return;
		}
		if (items == null) {
			return;
		}
		DocItem item = items.get(position);
		// Header rows have no actions.
		if (item == null
				|| item.getKind() == 0) {
			return;
		}
		// The row is highlighted first and stays highlighted after the popup closes, because the
		// dismiss listener is empty.
		adapter.setSelectedPosition(position);
		if (popupMenu == null) {
			createPopupMenu();
		}
		// Must be set before show(), because the popup's item handlers read selectedPosition.
		selectedPosition = position;
		popupMenu.setAnimStyle(3);
		popupMenu.show(view);
	}

	private void createPopupMenu() {
		PopupItem openItem = new PopupItem(1, "Open",
				activity
						.getResources()
						.getDrawable(
								R.drawable.doclist_pop_open));
		PopupItem deleteItem = new PopupItem(2,
				"Delete",
				activity
						.getResources()
						.getDrawable(
								R.drawable.doclist_pop_del));

		popupMenu = new ActionPopup(activity);
		popupMenu.addActionItem(openItem);
		popupMenu.addActionItem(deleteItem);
		popupMenu.setOnItemSelectedListener(new ActionPopup.OnItemSelectedListener() {
			@Override
			public void onItemSelected(ActionPopup popup, int index, int id) {
				// Routes by the ids given to the two PopupItems above: 1 opens and 2 deletes.
				if (id == 1) {
					openSelectedItem();
				} else if (id == 2) {
					deleteSelectedItem();
				}
			}
		});
		popupMenu.setOnDismissListener(new ActionPopup.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Does not trust the row: the content and file are fetched again from MeetingManager's content
	 * list. It stops if either is gone, or if the content is shared or not visible, and only then
	 * posts message 36 with the ContentFile.
	 */
	private synchronized void openSelectedItem() {
		if (selectedPosition < 0) {
			return;
		}
		DocItem pDoc = items.get(selectedPosition);
		if (pDoc == null) {
			Logger2.error("MainDocList",
					"MainDocList::OnOpen() pDoc == null mnPosition : "
							+ selectedPosition);
			return;
		}
		if (!MeetingManager.getInstance().sendAllowed) {
			// 공유 가능 조건이 아니면 전송하지 않도록 한다.
			return;
		}
		Logger2.debug("MainDocList", "MainDocList::onOpen item contentID : "
				+ pDoc.getContentId() + " fileID : " + pDoc.getFileId()
				+ " contentType : "
				+ ContentInfo.contentTypeName(pDoc.getContentType()) + " "
				+ pDoc.getTitle());
		ContentManager contentList = MeetingManager.getInstance().getContentList();
		ContentInfo ci = contentList.findContent(pDoc.getContentId());
		if (ci == null) {
			Logger2.error("MainDocList",
					"MainDocList::onOpen item find fail. contentID : "
							+ pDoc.getContentId() + " fileID : " + pDoc.getFileId()
							+ " contentType : "
							+ ContentInfo.contentTypeName(pDoc.getContentType()) + " "
							+ pDoc.getTitle());
			return;
		}
		if (ci.isShared() == true || ci.isVisible() == false) {
			Logger2.warn("MainDocList",
					"MainDocList::onOpen item cannot access. isDel : "
							+ ci.isShared() + " isAccessable : " + ci.isVisible());
			return;
		}
		// Passes the row's fileId, which for types below 7 holds the total bytes stored by
		// insertContent.
		ContentFile cf = contentList.findFileInfo(pDoc.getContentId(), pDoc.getFileId());
		if (cf == null) {
			Logger2.error("MainDocList",
					"MainDocList::OnOpen() file == null mnPostion : "
							+ selectedPosition);
			return;
		}
		MeetingManager.getInstance().postMessage(36, cf);
		return;

	}

	/**
	 * Makes the same checks as openSelectedItem, then stores the ids and asks for confirmation.
	 * The prompt for types below 7 names the type and title; for other types it names the title
	 * and file count.
	 */
	private synchronized void deleteSelectedItem() {
		if (selectedPosition < 0) {
			return;
		}
		DocItem pDoc = items.get(selectedPosition);
		if (pDoc == null) {
			Logger2.error("MainDocList",
					"MainDocList::onDelete() pDoc == null mnPosition : "
							+ selectedPosition);
			return;
		}
		if (!MeetingManager.getInstance().sendAllowed) {
			// 공유 가능 조건이 아니면 전송하지 않도록 한다.
			return;
		}
		ContentManager contentList = MeetingManager.getInstance().getContentList();
		ContentInfo ci = contentList.findContent(pDoc.getContentId());
		if (ci == null) {
			return;
		}
		if (ci.isShared() == true || ci.isVisible() == false) {
			return;
		}
		ContentFile cf = contentList.findFileInfo(pDoc.getContentId(), pDoc.getFileId());
		if (cf == null) {
			Logger2.error("MainDocList",
					"MainDocList::onDelete() file == null mnPostion : "
							+ selectedPosition);
			return;
		}
		// The content id to delete is taken from the file's session id, not from the row.
		deleteContentId = cf.getSessionId();
		deleteFileId = cf.getContentId();

		// 删除信息
		String m = null;
		if (ci.getContentType() < 7) {
			m = MeetingManager.getInstance().getStringResFormat(R.string.ids_content_list_0002,
					new Object[] { ContentManager.getContentTypeName(ci.getContentType()),
							ci.getTitle() });
		} else {
			m = MeetingManager.getInstance().getStringResFormat(
					R.string.ids_content_list_0001,
					new Object[] { ci.getTitle(), Integer.valueOf(ci.getFileCount()) });
		}
		// Any dialog already held in callManager.dialog is dismissed and the field takes the
		// helper's return value, so only one dialog is tracked there at a time.
		MeetingManager.getInstance().callManager.dialog = DialogHelper.dismissDialog(MeetingManager.getInstance().callManager.dialog);
		MeetingManager.getInstance().callManager.dialog = new AlertDialog.Builder(activity)
				.setMessage(m)
				.setPositiveButton(MeetingManager.getInstance().getStringRes(R.string.ids_app_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int n) {
								dialog.dismiss();
								// The lookup runs when OK is pressed, using deleteContentId as
								// stored when the dialog was built.
								MeetingManager.getInstance().postMessage(35, MeetingManager.getInstance()
										.getContentList().findContent(deleteContentId));
							}
						})
				.setNegativeButton(MeetingManager.getInstance().getStringRes(R.string.ids_app_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								deleteContentId = deleteFileId = -1;
								dialog.dismiss();
							}
						}).show();
		return;

	}

	public synchronized void reset() {

	}

	public synchronized void setupList() {
		// The adapter is bound to the same items list, so sortAndRefresh and list edits act on
		// what the ListView shows; R.id.main_doclist must already be in the activity's layout.
		adapter = new DocListAdapter(activity, R.layout.main_doc_list_item, items);
		ListView listView = (ListView) activity.findViewById(R.id.main_doclist);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public synchronized void sortAndRefresh() {
		if (adapter != null) {
			// ArrayAdapter.sort reorders its backing list, which is items itself. When setupList
			// has not run this method does nothing.
			adapter.sort(itemComparator);
			adapter.notifyDataSetChanged();
		}
	}

	// 图片加密保存到临时文件之后上传
	private void encryptAndUpload(Bitmap bitmap, byte contentType,
			String contentTitle, String tempFilePath) {

		// 将图片转成PNG格式的byte数组
		ByteArrayOutputStream stream = MediaFileUtils
				.compressToPng(bitmap);

		// 将图片加密
		// 如果加密成功
		if (MeetingManager.getInstance().saveEncryptedFile(stream, tempFilePath)) {

			// Upload starts only after the encrypted temp file is saved; the title is passed as
			// both the title and the second text argument.
			Logger2.debug("MainDocList",
					"MainDocList::encryptAndUpload contentDataToEncryptedFile success");
			ContentUploadManager uploader = MeetingManager.getInstance()
					.getContentUploader();
			uploader.submitContent(contentType, contentTitle,
					contentTitle, tempFilePath);
			uploader.ensureActiveContent();

		} else {

			// On failure the bitmap is not uploaded and the only trace is this log line.
			Logger2.debug("MainDocList",
					"MainDocList::encryptAndUpload contentDataToEncryptedFile fail");

		}
	}

	// 从图库中添加图片
	public void appendImageFromGallery(String imagePath) {
		// A null path is ignored with no status message.
		if (imagePath != null) {
			if (!MeetingManager.getInstance().isShareControlEnabled(0)) {
				MeetingManager.getInstance().postStatusResource(R.string.ids_app_0308);
				return;
			}
			String filename = MediaFileUtils.getFileName(imagePath);
			String contentTitle = filename;
			// The random UUID prefix keeps temp names distinct even when the same gallery file is
			// added twice.
			String tempFilename = UUID.randomUUID().toString() + "_"
					+ contentTitle + ".PNG";
			String tempFilePath = ContentManager.getBasePath() + "/"
					+ tempFilename;
			Logger2.debug("MainDocList",
					"MainDocList::appendImageFromGallery temp file path "
							+ tempFilePath);
			try {
				// Errors from loading, compressing or encrypting are printed and swallowed, so the
				// caller gets no signal.
				Bitmap bitmap = MediaFileUtils
						.loadRescaledImage(imagePath).bitmap;
				encryptAndUpload(bitmap, (byte) 4, contentTitle,
						tempFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 添加白板
	public void appendWhiteBoard2(int red, int green, int blue) {
		if (!MeetingManager.getInstance().isShareControlEnabled(0)) {
			MeetingManager.getInstance().postStatusResource(R.string.ids_app_0308);
			return;
		}
		String contentTitle;
		String tempFilePath;
		try {
			// The title is the literal W followed by month-day and a dotted time, so two boards
			// made in the same second get equal titles; the UUID still keeps their temp files
			// apart.
			contentTitle = new SimpleDateFormat("'W'MM-dd HH.mm.ss")
					.format(new Date());
			String tempFilename = UUID.randomUUID().toString() + "_"
					+ contentTitle + ".PNG";
			tempFilePath = ContentManager.getBasePath() + "/"
					+ tempFilename;
			Logger2.debug("MainDocList",
					"MainDocList::appendWhiteBoard temp file path "
							+ tempFilePath);

			// A fixed 1024x768 canvas is filled fully opaque with the given colour, and red, green
			// and blue go to setARGB unchanged.
			Bitmap bitmap = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setARGB(255, red, green, blue);
			bitmapCanvas.drawPaint(paint);

			encryptAndUpload(bitmap, (byte) 1, contentTitle, tempFilePath);
		} catch (Exception e) {
			Logger2.error("MainDocList",
					"MainDocList::appendWhiteBoard() Error : " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Checks the same three conditions as onItemClick, but posts a status message for each
	 * refusal. It then stops the camera, sets viewMode to 2 locally before sending conference mode
	 * 2, and posts message 38 with viewNum 1.
	 */
	public void switchToMainView() {
		if (!MeetingManager.getInstance().isShareControlEnabled(0)) {
			MeetingManager.getInstance().postStatusResource(R.string.ids_app_0308);
			return;
		}
		if (MeetingManager.getInstance().isScreenShareActive()) {
			MeetingManager.getInstance().postStatusResource(R.string.ids_content_list_0009);
			return;
		}
		if (MeetingManager.getInstance().isMacActive()) {
			MeetingManager.getInstance().postStatusResource(R.string.ids_content_list_0010);
			return;
		}
		MeetingManager.getInstance().sendCamStopRequest(1);
		MeetingManager.getInstance().sessionInfo.viewMode = 2;
		MeetingManager.getInstance().sendConferenceMode((byte) 2);
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("viewNum", 1);
		MeetingManager.getInstance().postMessage(38, dataMap);
	}

	public synchronized void showMenu(int menuViewWidth, final boolean isOnly,
			final int meetingContentViewId) {
		if (opened) {
			return;
		}
		opened = true;
		menuWidth = menuViewWidth;
		// The panel takes 45% of the given width; for example a width of 1000 gives 450.
		final int mainMenuWidth = (int) (menuWidth * 0.45);

		final FrameLayout contentLayout = (FrameLayout) activity
				.findViewById(meetingContentViewId);

		docListLayout = (FrameLayout) activity
				.findViewById(R.id.right_menu_doc_list_layout);
		docListLayout.setVisibility(View.VISIBLE);

		// In the isOnly mode the content view is hidden at once with no animation, and the panel
		// appears without sliding.
		if (isOnly) {
			contentLayout.setVisibility(View.GONE);
		} else {
			final FrameLayout.LayoutParams paramsContent = (android.widget.FrameLayout.LayoutParams) contentLayout
					.getLayoutParams();
			// The content layer is pinned to the full width before it slides, so the -0.45 shift
			// moves it by 45% of that width.
			paramsContent.width = menuWidth;
			contentLayout.setLayoutParams(paramsContent);

			final TranslateAnimation contentAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -0.45f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);
			contentAnimation.setDuration(300);
			contentAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (isOnly == false) {
						// A TranslateAnimation moves only the drawing, so the final spot is fixed
						// in layout with a right margin of mainMenuWidth and right gravity before
						// the animation is cleared.
						paramsContent.rightMargin = mainMenuWidth;
						paramsContent.gravity = Gravity.RIGHT;
						contentLayout.setLayoutParams(paramsContent);
						contentLayout.requestLayout();
					} else {
						contentLayout.setVisibility(View.GONE);
					}
					contentLayout.clearAnimation();

				}
			});

			// The panel slides in from 45% of its own width to its resting place, taking the same
			// 300 ms as the content slide.
			TranslateAnimation menuAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.45f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);
			menuAnimation.setDuration(300);
			menuAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					docListLayout.clearAnimation();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			docListLayout.startAnimation(menuAnimation);

			contentLayout.startAnimation(contentAnimation);
		}

		// Without speaking rights the four action buttons are disabled and get no listener; the
		// close and change-to-user controls always get clickListener.
		if (!MeetingManager.getInstance().canSpeak(0)) {
			((ImageButton) activity.findViewById(R.id.main_doclist_add))
					.setEnabled(false);
			((ImageButton) activity.findViewById(R.id.main_doclist_whboard))
					.setEnabled(false);
			((ImageButton) activity.findViewById(R.id.main_doclist_web))
					.setEnabled(false);
			((ImageButton) activity.findViewById(R.id.main_doclist_close))
					.setEnabled(false);
		} else {
			((ImageButton) activity.findViewById(R.id.main_doclist_add))
					.setEnabled(true);
			((ImageButton) activity.findViewById(R.id.main_doclist_add))
					.setOnClickListener(clickListener);
			((ImageButton) activity.findViewById(R.id.main_doclist_whboard))
					.setEnabled(true);
			((ImageButton) activity.findViewById(R.id.main_doclist_whboard))
					.setOnClickListener(clickListener);
			((ImageButton) activity.findViewById(R.id.main_doclist_web))
					.setEnabled(true);
			((ImageButton) activity.findViewById(R.id.main_doclist_web))
					.setOnClickListener(clickListener);
			((ImageButton) activity.findViewById(R.id.main_doclist_close))
					.setEnabled(true);
			((ImageButton) activity.findViewById(R.id.main_doclist_close))
					.setOnClickListener(clickListener);
		}
		((ImageButton) activity.findViewById(R.id.btnDocListClose))
				.setOnClickListener(clickListener);
		((TextView) activity.findViewById(R.id.main_doclist_change_to_user))
				.setOnClickListener(clickListener);
	}

	/**
	 * Finds the content layer by a fixed id rather than the id passed to showMenu. Width and
	 * margins are restored before the animations start, so the content plays from -45% back to its
	 * reset layout.
	 */
	public synchronized void hideMenu() {
		if (opened == true) {

			opened = false;
			final FrameLayout contentLayout = (FrameLayout) activity
					.findViewById(R.id.content_view_layer);

			android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) contentLayout
					.getLayoutParams();
			layoutParams.width = menuWidth;
			contentLayout.setLayoutParams(layoutParams);
			layoutParams.rightMargin = 0;
			layoutParams.leftMargin = 0;
			contentLayout.setLayoutParams(layoutParams);
			contentLayout.requestLayout();

			final TranslateAnimation contentAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, -0.45f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);
			contentAnimation.setDuration(300);
			contentAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					contentLayout.clearAnimation();
				}
			});

			final FrameLayout rightMenuLayout = (FrameLayout) activity
					.findViewById(R.id.right_menu_doc_list_layout);
			TranslateAnimation menuAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.45f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);
			menuAnimation.setDuration(300);
			menuAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rightMenuLayout.clearAnimation();
					// The panel is hidden only when its slide-out ends, so it stays drawn while it
					// moves.
					rightMenuLayout.setVisibility(View.GONE);
				}
			});
			contentLayout.startAnimation(contentAnimation);
			rightMenuLayout.startAnimation(menuAnimation);
		}
	}

	public void promptWebUrl() {
		if (!MeetingManager.getInstance().isShareControlEnabled(0)) {
			MeetingManager.getInstance().postStatusResource(R.string.ids_app_0308);
			return;
		}
		final EditText et = new EditText(activity);
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(activity.getString(R.string.ids_content_list_0013));
		alert.setView(et);

		alert.setPositiveButton(activity.getString(R.string.ids_content_list_0014),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String url = et.getText().toString().trim();
						if (!(url.startsWith("http://") || url
								.startsWith("https://"))) {
							url = "http://" + url;
						}
						while (url.endsWith("/")) {
							url = url.substring(0, url.length() - 1);
						}
						// An invalid URL only posts an error status and nothing is uploaded.
						if (!UrlValidator.isValidUrl(url)) {
							MeetingManager.getInstance().postStatusText(
									activity.getString(R.string.ids_content_list_0012));
						}else {
							appendWebUrl(url);
							dialog.dismiss();
						}
						
					}
				});

		alert.show();
	}

	public void appendWebUrl(String webUrl) {
		if (webUrl != null) {
			try {
				// The title is the literal Web followed by month-day and a dotted time; the URL is
				// passed as the second text argument to submitContent.
				String filename = new SimpleDateFormat("'Web'MM-dd HH.mm.ss")
						.format(new Date());
				String contentTitle = filename;

				String tempFilePath = saveWebPage(contentTitle, webUrl);
				// A null path from saveWebPage means the file could not be written, so nothing is
				// submitted.
				if (tempFilePath != null) {
					ContentUploadManager uploader = MeetingManager.getInstance()
							.getContentUploader();
					uploader.submitContent((byte) 5,
							contentTitle, webUrl, tempFilePath);
					uploader.ensureActiveContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes a small stub file holding WebShareView's header, then the title and URL fields. Any
	 * existing file at the path is deleted first, and the temp folder is created if needed. Only
	 * the first getWriteIndex() bytes of the 2048-byte buffer go to disk. Any exception makes the
	 * method return null instead of the path.
	 */
	public String saveWebPage(String contentTitle, String webUrl) {
		MeetingManager sm = MeetingManager.getInstance();
		String filePath = null;
		try {
			String filename = new SimpleDateFormat("'WebTemp'MM-dd HH.mm.ss")
					.format(new Date());
			String tempFilename = UUID.randomUUID().toString() + "_" + filename
					+ ".tfw";
			String tempFilePath = ContentManager.getBasePath() + "/"
					+ tempFilename;
			String tempDir = ContentManager.getBasePath();
			MediaFileUtils.makeFolder(tempDir);
			MediaFileUtils.deleteFile(tempFilePath);
			FileOutputStream fos = new FileOutputStream(new File(tempFilePath));
			PacketByteBuffer fo = new PacketByteBuffer(2048);
			fo.writeString(WebShareView.FILE_HEADER, false);

			sm.writeStringToField(contentTitle, fo, false);
			sm.writeStringToField(webUrl, fo, false);

			fos.write(fo.getData(), 0, fo.getWriteIndex());
			fos.close();
			filePath = tempFilePath;

		} catch (Exception e) {
		}
		return filePath;
	}

}
