/*
 * Message body for a shared location: address text, title, longitude and latitude. toMessage
 * appends them to the parent's content JSON. The Builder collects the four values and fills in a
 * generated message id when none is passed.
 */
package cn.calnotra.im.protocol;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalAddressMessageBody extends ContentMessageBody {
    public String address;

    public String title;

    public double lng;
    public double lat;

    public static final String ADDRESS = "address";
    public static final String TITLE = "title";
    public static final String LNG = "lng";
    public static final String LAT = "lat";

    public LocalAddressMessageBody() {
    }

    @Override
    public JSONObject toMessage() {
        JSONObject message = super.toMessage();
        try {
            // A null address or title is written as an empty string, so these two keys are always
            // present in the JSON.
            message.put(ADDRESS, address == null ? "" : address);
            message.put(TITLE, title == null ? "" : title);
            // org.json rejects NaN or infinite doubles with JSONException; the catch then returns
            // the object holding only the keys already added.
            message.put(LNG, lng);
            message.put(LAT, lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;

    }


    public static class Builder extends MessageBody.Builder {
        public String address;
        public String title;

        public double lng;
        public double lat;

        public Builder() {
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLng(double lng) {
            this.lng = lng;
            return this;
        }

        public Builder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public LocalAddressMessageBody build(String mid) {
            LocalAddressMessageBody localAddressMessage = new LocalAddressMessageBody();
            localAddressMessage.mid = mid;
            // An empty mid, as judged by TextUtil.isEmpty, is replaced by
            // GeneratorMsgIdUtil.generator() before the four values are copied.
            if (TextUtil.isEmpty(localAddressMessage.mid)) {
                localAddressMessage.mid = GeneratorMsgIdUtil.generator();
            }
            localAddressMessage.address = this.address;
            localAddressMessage.lat = this.lat;
            localAddressMessage.lng = this.lng;
            localAddressMessage.title = this.title;
            return localAddressMessage;
        }
    }
}
