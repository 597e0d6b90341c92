/*
 * Builds the list of entries for the "My" page from the optional assets XML. It walks a pull
 * parser over the document once and turns each item start tag into a MyFragmentItem. Any failure,
 * including a missing asset, gives null rather than a partial list. A file that lists no items
 * gives an empty list, so the caller can tell it apart from no file at all.
 */
package cn.calnotra.util;

import android.util.Xml;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.MyFragmentItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析“我的”页面条目的定制文件 assets/my_items_default.xml：
 * &lt;items&gt;&lt;item title="设置" icon="icon_menu_sysconfig" type="4" url="" descript="" show="1"/&gt;...&lt;/items&gt;。
 * icon 为 drawable 名；没有该文件或解析失败时返回 null，调用方使用内置条目。
 */
public class MyItemParseHelper {

    public static final String DEFAULT_XML = "my_items_default.xml";

    public static List<MyFragmentItem> parseItemsDefaultXml() {
        InputStream in = null;
        try {
            in = SimbaApplication.mContext.getAssets().open(DEFAULT_XML);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            List<MyFragmentItem> list = new ArrayList<MyFragmentItem>();
            int event = parser.getEventType();
            // Only start tags named item are read. The items root and any other tags are passed
            // over, and nesting is not checked.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    MyFragmentItem item = new MyFragmentItem(RegexUtils.getInt(parser.getAttributeValue(null, "type")));
                    item.title = parser.getAttributeValue(null, "title");
                    item.descript = parser.getAttributeValue(null, "descript");
                    item.url = parser.getAttributeValue(null, "url");
                    item.mImgResid = ResourcesUtil.getResIdByName(SimbaApplication.mContext,
                            parser.getAttributeValue(null, "icon"));
                    item.isShow = RegexUtils.getInt(parser.getAttributeValue(null, "show"), MyFragmentItem.SHOW);
                    list.add(item);
                }
                event = parser.next();
            }
            return list;
        } catch (IOException e) {
            // Opening a missing asset throws here. That is the expected no-file case, so nothing
            // is logged.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
