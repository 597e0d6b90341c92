/*
 * Loads a poll definition from a file: a fixed text header, three flags, a title and a list of
 * item strings. load builds an instance and returns it only when readFromFile succeeds, so callers
 * receive either a poll that passed the header check or null. Item reading stops at the first null
 * or failed string. The outcome is written to the log whether or not the read succeeded. The
 * getters are synchronized on the instance.
 */
package com.BriteTor.tommsframework;

import android.os.SystemClock;

import java.io.FileInputStream;
import java.util.ArrayList;

public class PollContent {

    private boolean enabled = true;
    private String title;
    private boolean anonymous = false;
    private boolean multiple = false;
    /**
     * Stays null when the file holds no items after the title.
     */
    private ArrayList<String> items;
    /**
     * Elapsed-realtime timestamp, set at construction and again when item reading ends.
     */
    private long lastUpdated = 0;

    synchronized public String getTitle() {
        return title;
    }

    synchronized public boolean isAnonymous() {
        return anonymous;
    }

    synchronized public boolean isMultiple() {
        return multiple;
    }

    synchronized public ArrayList<String> getItems() {
        return items;
    }

    private PollContent() {
        lastUpdated = SystemClock.elapsedRealtime();
    }

    public static PollContent load(String fileName) {
        PollContent poll = new PollContent();
        // Null when the header doesn't match or reading throws.
        return poll.readFromFile(fileName) ? poll : null;
    }

    private boolean readFromFile(String fileName) {
        boolean res = false;

        try {
            final String MESSAGE = "TommsFactory Polling Data File Ver 1.7";
            // The header's length in characters, times two, is the size handed to readString.
            final int titleSize = MESSAGE.length() * 2;

            MeetingManager manager = MeetingManager.getInstance();

            FileInputStream fis = new FileInputStream(fileName);

            // Sized from available() and filled by a single read call; the whole file is then
            // parsed from memory.
            byte[] pollingFile = new byte[fis.available()];
            fis.read(pollingFile);

            if (fis != null)
                fis.close();

            PacketByteBuffer buffer = new PacketByteBuffer(pollingFile);
            // Any mismatch with the expected header leaves res false without reading the flags.
            int compared = MESSAGE.compareTo(buffer.readString(titleSize));

            if (compared != 0) {
                res = false;
            }
            else {
                // Each flag is a 32-bit int, and any nonzero value means true.
                enabled = (buffer.readInt() != 0);
                anonymous = (buffer.readInt() != 0);
                multiple = (buffer.readInt() != 0);

                title = manager.readEncryptedString(buffer, true);

                // read items until the data runs out
                while (true) {
                    try {
                        // No item count is stored. Items continue until readEncryptedString
                        // returns null or throws, and either case ends the list while the poll
                        // still counts as read.
                        String item = manager.readEncryptedString(buffer, true);
                        if (item != null) {
                            if (items == null) {
                                items = new ArrayList<String>();
                            }
                            items.add(item);
                        }
                        else {
                            lastUpdated = SystemClock.elapsedRealtime();
                            break;
                        }
                    }
                    catch (Exception e) {
                        lastUpdated = SystemClock.elapsedRealtime();
                        break;
                    }
                }

                res = true;
            }
        } catch (Exception ex) {
            Logger2.error("TFXPollContent", "readFromFile : " + fileName, ex);
            res = false;
        }

        // Logged after success and after failure alike, so a failed read shows whichever fields
        // were set before the error.
        Logger2.info("TFXPollContent", "Read Polling data file --------------------------------------------");
        Logger2.info("TFXPollContent", "Title      : " + title);
        Logger2.info("TFXPollContent", "Enable     : " + (enabled ? "YES" : "NO"));
        Logger2.info("TFXPollContent", "Anonymouse : " + (anonymous ? "YES" : "NO"));
        Logger2.info("TFXPollContent", "Multiple   : " + (multiple ? "YES" : "NO"));
        Logger2.info("TFXPollContent", "Itmes      : " + (items == null ? "null" : items.size()));
        if (items != null) {
            int nIndex = 0;
            for (String item : items) {
                Logger2.info("TFXPollContent", "  " + nIndex + " item : " + item);
                nIndex++;
            }
        }
        Logger2.info("TFXPollContent", "-------------------------------------------------------------------");

        return res;
    }
}
