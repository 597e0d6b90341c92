/*
 * Builds a repeating background drawable that shows the current user's name and the app name at a
 * slant, sized from a view's dimensions. setWaterMarkTextBg picks the text from the first
 * non-empty source: the real name in the default company's user record, then the nickname from the
 * user info record, then the numeric user id. It passes that text with the view size to
 * drawTextToBitmap. drawTextToBitmap shortens the text and appends four digits of the id. It
 * reuses a bitmap cached in the ImageLoader memory cache under a key built from that text, or else
 * draws a new tile, caches it and wraps it in a BitmapDrawable that tiles in both directions.
 */
package cn.calnotra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.imsdk.R;

public class ChatWaterMarkTextUtil {
    /**
     * The size comes from getHeight() and getWidth(), which are 0 before layout. A zero size makes
     * every computed length 0, so createBitmap fails and the result is null.
     */
    public static BitmapDrawable setWaterMarkTextBg(View view, Context gContext) {
        CompanyBean companyBean = GlobalVarData.getInstance().getDefaultCompany();
        String gText = "";
        // Used for the cache key and for the four digits appended to the text.
        long simbaId = GlobalVarData.getInstance().getUserid();
        if (companyBean != null) {
            EnterUserTable bean =DaoFactory.getInstance().getEnterUserDao()
                    .searchByUserIdAndEnterId(GlobalVarData.getInstance().getUserid(), companyBean.enterId);
            if (null != bean && !TextUtils.isEmpty(bean.getRealName())) {
                gText = bean.getRealName();
            }
        }
        if (TextUtil.isEmpty(gText)) {
            UserInfoTable userInfo = DaoFactory.getInstance().getUserInfoDao().searchBySimbaNum(GlobalVarData.getInstance().getUserid());
            if(userInfo!=null){
                gText = userInfo.getNickName();
            }
        }
        if (TextUtil.isEmpty(gText)) {
            gText = "" + GlobalVarData.getInstance().getUserid();
        }

        return drawTextToBitmap(view.getHeight(),view.getWidth(),  gContext, gText, simbaId);
    }


    public static BitmapDrawable drawTextToBitmap(int mheight, int mwidth, Context mContext, String Text, long simbaId) {
        BitmapDrawable bd;
        // Keeps at most 8 characters, then appends characters 4 to 7 of the id, e.g. text
        // abcdefghijk with id 1234567890 becomes abcdefgh5678.
        if (Text.length() > 8) {
            Text = Text.substring(0, 8);
        }
        String id = simbaId + "";
        Text = Text + id.substring(4, 8);
        // The key has no view size in it, so a tile drawn for one size is reused for any other
        // size with the same id and text.
        String key = simbaId + Text;
        if (ImageLoader.getInstance().getMemoryCache().get("水印：" + key) != null) {
            bd = new BitmapDrawable(mContext.getResources(), ImageLoader.getInstance().getMemoryCache().get("水印：" + key));
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bd.setDither(true);
            return bd;
        } else {
            String nickname = Text;
            String logo = mContext.getResources().getString(R.string.app_name);
            try {
                //1. 先写字体的信息
                Paint paint = new Paint();
                paint.setColor(mContext.getResources().getColor(cn.calnotra.activity.R.color.text_water_mark_color));
                paint.setAlpha(200);
                //抗锯齿,即:让画图的边界光滑
                paint.setAntiAlias(true);
                //设置对齐方式,即:字体的哪一边
                paint.setTextAlign(Paint.Align.LEFT);
                //2. 先确定好背景的宽度， 此宽度要 跟水印大小成正比
                //参照点是: 480X800
                //得到比例
                float rateWidth = mwidth / 480.f;
                float rateHeight = mheight / 800.f;
                float rate = Math.min(rateWidth, rateHeight);
                //初始参照字体大小
                int textSize = (int) (20 * rate);

                //先设定textSize
                paint.setTextSize(textSize);
                //背景的宽度要大于图像的宽度所以
                //图像的宽度(水印的宽度) 等于背景宽度的2/3
                int imgWidth = mwidth / 2;
                int imgHeight = imgWidth * 2 / 3;
                int chatcount = (int) (imgHeight / 0.866);

                //得到 字数,中文汉字的宽度可以认为是:
                //(1) 这里是: 中文占字数的宽度是最多的
                float rateText = chatcount / paint.measureText(nickname + logo);
                //(2) 更新textSize
                textSize = (int) (textSize * rateText);
                paint.setTextSize(textSize);
                int imgnickWidth = (int) paint.measureText(nickname);
                int imglogoWidth = (int) paint.measureText(logo);

                //得到 每个字的 必须的 宽度
                int nickWidth = (int) (imgnickWidth * 0.866);
                int nickHeight = (int) (imgnickWidth * 0.5);
                int logoWidth = (int) (imglogoWidth * 0.866);
                int logoHeight = (int) (imglogoWidth * 0.5);


                //3. 创建出背景图 两个未知数: margin, 等于 图片两个字体的宽度和的1/8
                int margin = (nickWidth + logoWidth) / 2 / 4;
                int bgWidth = nickWidth + logoWidth + 4 * margin;
                int bgHeight = nickHeight + logoHeight + 4 * margin;
                // RGB_565 has no alpha channel, so the tile is opaque: it is filled with the
                // background color, and the text at alpha 200 blends into that fill.
                Bitmap targetBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(targetBitmap);
                //4. 上颜色
                canvas.drawColor(mContext.getResources().getColor(cn.calnotra.activity.R.color.activity_background));
                //5. 写入名字.
                Path path = new Path();
                path.moveTo(margin, bgHeight / 2 - margin);
                path.lineTo(margin + nickWidth, bgHeight / 2 - margin - nickHeight);
                //暂存,主要是为了 重复利用
                canvas.save();

                float rotation = 30.0f;

                canvas.translate(margin, bgHeight / 2 - margin);
                canvas.rotate(-rotation);
                canvas.drawText(nickname, 0, 0, paint);
                canvas.rotate(rotation);
                canvas.restore();

                //5. 写入logo.
                path.reset();
                path.moveTo(bgWidth / 2 + margin, bgHeight / 2 - margin);
                path.lineTo(bgWidth / 2 + margin + logoWidth, bgHeight / 2 - margin - logoHeight);
                canvas.save();

                canvas.translate(bgWidth / 2 + margin, bgHeight / 2 - margin);
                canvas.rotate(-rotation);
                canvas.drawText(logo, 0, 0, paint);
                canvas.rotate(rotation);
                canvas.restore();

                //5. 写入logo.
                //下面部分
                path.reset();
                path.moveTo(margin, bgHeight - margin);
                path.lineTo(margin + logoWidth, bgHeight - margin - logoHeight);
                canvas.save();

                //translate
                canvas.translate(margin, bgHeight - margin);
                canvas.rotate(-rotation);
                canvas.drawText(logo, 0, 0, paint);
                canvas.rotate(rotation);
                canvas.restore();

                //5. 写入名字.
                path.reset();
                path.moveTo(bgWidth / 2 + margin, bgHeight - margin);
                path.lineTo(bgWidth / 2 + margin + nickWidth, bgHeight - margin - nickHeight);
                canvas.save();

                //translate
                canvas.translate(bgWidth / 2 + margin, bgHeight - margin);
                canvas.rotate(-rotation);
                canvas.drawText(nickname, 0, 0, paint);
                canvas.restore();
                path.reset();
                canvas.save();
                canvas.restore();
                // Later calls with the same id and text take the cached branch above and skip
                // drawing.
                ImageLoader.getInstance().getMemoryCache().put("水印：" + key, targetBitmap);
                bd = new BitmapDrawable(mContext.getResources(), targetBitmap);
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bd.setDither(true);
                return bd;
            } catch (Exception e) {
                // Any exception, such as a zero-sized bitmap, yields null, so callers must handle
                // a missing drawable.
                return null;
            }
        }
    }

    private static int measureWidth(int squareLen) {
        double ret = Math.sqrt((squareLen * squareLen - squareLen * squareLen / 5));
        return ceilInt(ret);
    }

    private static int measureHeight(int squareLen) {
        double ret = Math.sqrt((squareLen * squareLen / 5));
        return ceilInt(ret);
    }


    /**
     * Rounds up, then truncates to int, e.g. 4.01 gives 5 and -1.5 gives -1.
     */
    public static int ceilInt(double v) {
        return (int) Math.ceil(v);
    }
}
