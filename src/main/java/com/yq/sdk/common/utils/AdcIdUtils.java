/*
 * Reads a channel string appended to the end of the installed APK file and derives an ADC id from
 * it, falling back to the manifest's ad-channel meta-data. The trailer is read backwards: the
 * magic prefix sits at the very end, a two-byte little-endian length comes before it, and the
 * UTF-8 payload comes before that.
 */
package com.yq.sdk.common.utils;

import android.content.Context;

import com.yq.sdk.common.constant.YQConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 获取渠道ADC ID
 */
public class AdcIdUtils {

    /**
     * Example: bytes {0x10, 0x00} give 16, since the first byte is the low one.
     */
    private static short bytes2Short(byte[] b, int offset) { //按小端字节序转换
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b[offset]);
        buffer.put(b[offset + 1]);
        return buffer.getShort(0);
    }

    /**
     * adcID数据读取  <p>
     * adc值为渠道打包中心打包之后生产的值
     *
     * @param context context
     *
     * @return adc
     */
    public static String getADInfo(Context context) {

        String dataInfo = "";
        String path = context.getPackageCodePath();
        dataInfo += "path:" + path + "\n";
        File f = new File(path);
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(f, "r");
            long fileLength = accessFile.length();
            dataInfo += "字节长度：" + fileLength + "\n";
            int headLen = YQConstant.LOGIN_ADCHANNEL_PREFIX.length();
            byte[] head = new byte[headLen];
            // Example: a 1000-byte file and an 8-byte prefix put the magic at offsets 992–999 and
            // the length at 990–991; for a length of 20, the payload is at 970–989.
            long startOffset = fileLength - headLen;
            accessFile.seek(startOffset);
            accessFile.readFully(head);
            String magic = new String(head, "UTF-8");
            dataInfo += "my Magic：" + magic + "\n";
            if (magic.equals(YQConstant.LOGIN_ADCHANNEL_PREFIX)) {
                byte[] lenBuf = new byte[2];
                startOffset -= 2;
                accessFile.seek(startOffset); //往前走2.
                accessFile.readFully(lenBuf);
                // A length with the top bit set comes out negative; the array allocation below
                // then throws, and the catch-all leads to the "" return.
                short length = bytes2Short(lenBuf, 0);
                dataInfo += "length:" + length + "\n";
                byte[] extraInfo = new byte[length];
                accessFile.seek(startOffset - length);
                accessFile.readFully(extraInfo);
                String info = new String(extraInfo, "UTF-8");
                dataInfo += "other info :" + info;
                LogUtils.w(dataInfo);
                return info;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the magic does not match or reading failed; the collected debug text is
        // logged as an error and "" returned.
        LogUtils.e(dataInfo);
        return "";
    }

    /**
     * 获取APK中的adcId的值
     * ＠param context 上下文
     * ＠return 返回adcId的值
     */
    public static String getAdcId(Context context) {

        String adcId;
        String[] adInfo = getADInfo(context).split("_");
        // Example: "ab_123_x" yields "123"; "" splits to one element, so the meta-data value is
        // used, or "-1" if it is missing.
        if (adInfo != null && adInfo.length >= 2) {
            LogUtils.d("拆分的值：" + adInfo[1]);
            adcId = adInfo[1];
        } else {
            //游戏使用自己adchannelId
            adcId = SDKDataUtils.getMetaData(SDKDataUtils.KEY_AD_CHANNELID, "-1");
        }
        return adcId;
    }
}
