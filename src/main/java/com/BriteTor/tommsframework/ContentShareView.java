/*
 * Hosts one content view in a frame, chosen by the content item's type. Type 3 gets a poll view
 * that also becomes the meeting event listener, type 5 a web view loaded from the item's local
 * file, and every other type a whiteboard. initializeView must run first; until then contentView
 * is null and the forwarding calls do nothing or return false. Touch events, drawing data, pen
 * settings and menu clicks reach only a whiteboard, and progress ticks reach only a poll view.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.HashMap;

public class ContentShareView extends FrameLayout {

    private Context context = null;

    /**
     * Set by initializeView; its subclass decides which forwarding calls have any effect.
     */
    private BaseView2 contentView = null;

    /**
     * Returns null for an unknown content id. The meeting event listener is cleared before any
     * view is built, so a poll view is the only kind left registered; other types leave no
     * listener. The web view loads the item's bare content path (no extension), then the URL its
     * getWebURL returns.
     */
    public static BaseView2 createContentView(Context context, long contextId, long fileId) {
        ContentInfo currentContent = MeetingManager.getInstance().getContentList().findContent(contextId);

        BaseView2 result = null;

        if(currentContent != null) {

            MeetingManager.getInstance().setEventListener(null);

            if(currentContent.getContentType() == 3) {
                result = new PollContentView(context);
                result.initialize(contextId, fileId);


                MeetingManager.getInstance().setEventListener((MeetingManager.MediaEventListener) result);
            } else if(currentContent.getContentType() == 5) {
                result = new WebShareView(context);
                result.initialize(contextId, fileId);

                String html_path = ContentManager.getAnnotationPath(contextId, fileId, false);

                ((WebShareView)result).loadFile(html_path);
                ((WebShareView)result).loadUrl(((WebShareView) result).getWebURL());

            } else {
                result = new WhiteBoardView(context);
                result.initialize(contextId, fileId);
            }

        }

        return result;
    }

    public ContentShareView(Context context) {
        super(context);

        this.context = context;
    }


    /**
     * Builds the content view and adds it so it fills the frame. An unknown content id does
     * nothing. A second call adds another child and repoints contentView at it.
     */
    public void initializeView(long contextId, long fileId) {
        Logger2.debug("Ta.ContentShareView", "MainView::initialize start..");

        ContentInfo currentContent = MeetingManager.getInstance().getContentList().findContent(contextId);

        if(currentContent != null) {
            this.contentView = ContentShareView.createContentView(context, contextId, fileId);

            assert (contentView != null);

            if (contentView != null) {

                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                contentView.setLayoutParams(flp);

                this.addView(contentView);
            }
        }
    }

    /**
     * Saves the view's state: annotations for a whiteboard and poll data for a poll view. A web
     * view has nothing saved.
     */
    public void stopContent() {

        if (contentView != null) {
            if(contentView instanceof WhiteBoardView) {
                ((WhiteBoardView)contentView).saveAnnotations();
            } else if(contentView instanceof PollContentView) {
                ((PollContentView)contentView).savePollData();
            }
        }
    }

    /**
     * Returns whether the whiteboard consumed the touch; other views give false.
     */
    public boolean handleTouch(MotionEvent event) {
        if(contentView != null && (contentView instanceof WhiteBoardView)) {
            return ((WhiteBoardView)contentView).handleTouch(event);
        }

        return false;
    }

    /**
     * Decodes one drawing packet from another participant. obj must be a map holding an Integer
     * under "sender" and a PacketBuffer under "buffer"; if either is missing, the packet is
     * dropped. The first unsigned short is an option word: its low four bits are the shape type
     * and bit 4 is a refresh flag. Type 13 carries a view scale ratio, and the remaining types are
     * decoded as shapes.
     */
    public void onReceiveDrawData(Object obj) {
        if(obj != null) {

            HashMap<String, Object> params = (HashMap<String, Object>)obj;

            Integer from_id = (Integer)params.get("sender");
            PacketBuffer data = (PacketBuffer)params.get("buffer");

            if(data != null && from_id != null) {

                long session_id = from_id.longValue();

                try {

                    int option = data.readUShort();

                    int what = BitsByWord.getBits(option, 0, 4);
                    int refresh = BitsByWord.getBits(option, 4, 1);

                    // shape type 12 is ignored here
                    if (what != 12) {
                        if (what == 13) {
                            long viewRatio = data.readUInt();

                            if(contentView != null)
                                contentView.setScaleMode(viewRatio);

                        } else {

                            // The option word has already been read, so the copy starts two bytes
                            // back and is two bytes longer. This gives ShapeFactory.decode the
                            // record from its option field, as in readAnnotations2. Example: read
                            // offset 10 with 30 bytes left copies 32 bytes from offset 8. An
                            // offset of 0 or below skips the shape.
                            int length = (int)data.getReadableSize() + 2;
                            int offset = data.getReadOffset() - 2;

                            if(offset > 0) {

                                byte[] full_data = new byte[length];

                                System.arraycopy(data.getBuffer(), offset, full_data, 0, length);

                                PacketByteBuffer bf = new PacketByteBuffer(full_data);

                                Annotation shape = ShapeFactory.decode(what, bf);

                                if(shape != null) {

                                    shape.setSenderId(session_id);

                                    if (contentView instanceof WhiteBoardView) {

                                        WhiteBoardView view = (WhiteBoardView)contentView;

                                        view.addAnnotation2(shape);
                                        view.redrawAnnotations();

                                        // A set refresh bit scrolls the board to bring the new
                                        // shape into view.
                                        if (refresh != 0) {
                                            view.adjustScrollPosition2(shape);
                                        }
                                    }

                                    // Shapes of type 6 leave the sender's colour alone; other
                                    // shapes set the sender's user colour to the shape's colour,
                                    // even when the view is not a whiteboard.
                                    if(shape.getShapeType() != 6) {
                                        UserInfo2 recvUser = MeetingManager.getInstance().findUser(session_id);
                                        if(recvUser != null) {
                                            recvUser.setColor(shape.getColor());
                                        }
                                    }
                                }
                            }

                        }
                    }

                } catch (Exception e) {
                    Logger2.error("Ta.ContentShareView", "onReceiveDrawData Error : " + e.toString());
                    e.printStackTrace();
                }
            }

        }
    }

    public void disableDrawing() {

        if(contentView != null && (contentView instanceof WhiteBoardView)) {
            WhiteBoardView wbview = (WhiteBoardView) contentView;
            wbview.disableDrawing();
        }
    }

    public boolean isDrawingView() {
        return (contentView != null && (contentView instanceof WhiteBoardView));
    }

    public boolean isDrawingEnabled() {
        if(contentView != null && (contentView instanceof WhiteBoardView))
            return ((WhiteBoardView)contentView).isDrawingEnabled();

        return false;
    }

    public void setEnableDrawing(boolean enabled) {
        if(contentView != null && (contentView instanceof WhiteBoardView)) {
            ((WhiteBoardView) contentView).setEnableDrawing(enabled);
        }
    }

    public void setTool(int tool) {
        if(contentView != null && (contentView instanceof WhiteBoardView)) {
            ((WhiteBoardView) contentView).setDrawMode(tool);
        }
    }

    public void setColor(int color) {
        if(contentView != null && (contentView instanceof WhiteBoardView)) {
            ((WhiteBoardView) contentView).setPenColor(color);
        }
    }

    public void setThickness(int thickness) {
        if(contentView != null && (contentView instanceof WhiteBoardView)) {
            ((WhiteBoardView) contentView).setPenWidth(thickness);
        }
    }

    /**
     * Ignored unless the content view is a whiteboard; synchronized, so clicks are applied one at
     * a time. Colour buttons set the pen colour and pass the same colour to setMyUserType. Tool
     * and thickness buttons also store the choice in the session's draw settings. Delete-all
     * clears the annotations with true and redraws, and finish turns drawing off.
     */
    public synchronized void onDrawMenuClick(int id) {
        if(isDrawingView()) {
            WhiteBoardView board = (WhiteBoardView)contentView;

            if(id == R.id.btn_draw_menu_color_purple) {
                board.setPenColor(Color.rgb(135, 51, 204));

                MeetingManager.getInstance().setMyUserType(Color.rgb(135, 51, 204));

            } else if(id == R.id.btn_draw_menu_color_orange) {
                board.setPenColor(Color.rgb(255, 136, 0));

                MeetingManager.getInstance().setMyUserType(Color.rgb(255, 136, 0));

            } else if(id == R.id.btn_draw_menu_color_green) {
                board.setPenColor(Color.rgb(102, 153, 0));

                MeetingManager.getInstance().setMyUserType(Color.rgb(102, 153, 0));

            } else if(id == R.id.btn_draw_menu_color_red) {
                board.setPenColor(Color.rgb(204, 0, 0));

                MeetingManager.getInstance().setMyUserType(Color.rgb(204, 0, 0));

            } else if(id == R.id.btn_draw_menu_delete_all) {
                MeetingManager.getInstance().sendAudioIfEnabled();

                board.clearAnnotations(true);
                board.redrawAnnotations();
            } else if(id == R.id.btn_draw_menu_hand) {
                board.setDrawMode(6);
                MeetingManager.getInstance().sessionInfo.drawSettings.setDrawMode(6);
            } else if(id == R.id.btn_draw_menu_pen) {
                board.setDrawMode(1);
                MeetingManager.getInstance().sessionInfo.drawSettings.setDrawMode(1);
            } else if(id == R.id.btn_draw_menu_thick_1) {
                board.setPenWidth(1);
                MeetingManager.getInstance().sessionInfo.drawSettings.setPenWidth(1);
            } else if(id == R.id.btn_draw_menu_thick_3) {
                board.setPenWidth(3);
                MeetingManager.getInstance().sessionInfo.drawSettings.setPenWidth(3);
            } else if(id == R.id.btn_draw_menu_thick_5) {
                board.setPenWidth(5);
                MeetingManager.getInstance().sessionInfo.drawSettings.setPenWidth(5);
            } else if(id == R.id.btn_draw_menu_thick_9) {
                board.setPenWidth(9);
                MeetingManager.getInstance().sessionInfo.drawSettings.setPenWidth(9);
            } else if(id == R.id.btn_draw_menu_finish) {
                board.disableDrawing();
            }
        }
    }

    /**
     * Forwards the progress value to a poll view's onTimerTick; other views ignore it.
     */
    public void onDownloadProgress(long contentId, long fileId, long bytesRead) {
        if(contentView != null && (contentView instanceof PollContentView)) {
            ((PollContentView)contentView).onTimerTick(contentId, fileId, bytesRead);
        }
    }
}
