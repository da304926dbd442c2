/*
 * Shared helpers that read session values from SPUtils storage, validate phone numbers and e-mail
 * addresses, zip a folder, compare dotted version strings, check Wi-Fi and installed apps, and
 * turn alarm codes into labels. Most methods stand alone; versionCompare also sets the static
 * fields compare3_5_1 and is3_5_1, and ZipFolder drives the recursive ZipFiles through one shared
 * stream.
 */
package com.welravia.global.video.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utils {
    /**
     * This is evaluated once, when the class is initialised, from the value saved under "version",
     * so a later change to that stored value is not picked up; a stored value that is not dotted
     * digits gives -1, which makes is3_5_1 false.
     */
    public static int     compare3_5_1 = Utils.versionCompare(SPUtils.getInstance().getString("version"), "3.5.1");
    /** 是否是3.5.1及之后的版本 */
    public static boolean is3_5_1      = compare3_5_1 == 0 || compare3_5_1 == 1;

    public static Map<String, String> getHeaderMap() {
        // Only the first lowercase 'b' of the stored value is capitalised, so "bearer x" becomes
        // "Bearer x".
        String header = SPUtils.getInstance().getString("header").replaceFirst("b", "B");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", header);
        headerMap.put("Accept-Language", "zh-CN,zh;q=0.9");
        return headerMap;
    }

    /**
     * base64转bitmap
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bitmapByte = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
    }

    /**
     * 获取随机串
     * @return
     */
    public static String getRandomStr() {
        double random = Math.random() * 1E14;
        BigDecimal bd = new BigDecimal(Math.ceil(random));

        // For a draw of 12345678901234.2 the ceiling is 12345678901235, which gives the prefix
        // "1234"; the current time in milliseconds is then appended.
        String randomStr = bd.toString().substring(0, 4);

        randomStr += System.currentTimeMillis();
        return randomStr;
    }

    /**
     * 获取用户名
     * @return
     */
    public static String getUserName() {
        return SPUtils.getInstance().getString("yonghName", "");
    }

    /**
     * 获取用户id
     * @return
     */
    public static int getUserId() {
        return SPUtils.getInstance().getInt("yonghId");
    }

    /**
     * 判断一个字符串是否是手机号码
     * @param phoneNmu
     * @return
     */
    public static boolean isPhoneNumber(String phoneNmu) {
        // A match is eleven digits: a leading 1, then a pair that is either 3 with any digit or
        // one of the listed pairs, then eight more digits, so "13812345678" matches. The pattern
        // is anchored, so find() acts as a full match.
        String pattern = "^[1]([3][0-9]{1}|50|51|52|53|54|55|56|57|58|59|45|66|71|75|76|72|95|98|47|49|91|93|99|77|73|80|81|82|83|84|85|86|87|88|89)[0-9]{8}$";
        Pattern p = Pattern.compile(pattern);

        Matcher m = p.matcher(phoneNmu);
        return m.find();
    }

    /**
     * 判断一个字符串是否是合法的邮箱
     * @param email
     * @return
     */
    public static boolean isEmail(final String email) {
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    /** 压缩文件夹，返回压缩后的路径 */
    public static String ZipFolder(String sourceFilePath, String savepath) {
        try {
            // The archive goes into savepath and is named after DateUtils' string for the current
            // time; any exception is printed, and the method then returns "" instead of a path.
            String upstr = savepath + "/" + DateUtils.getDateByCurrentTiem(System.currentTimeMillis()) + ".zip";
            ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(new File(upstr)));
            File file = new File(sourceFilePath);
            // The source is split into its parent directory and its own name, and ZipFiles
            // rebuilds full paths by joining the two as it recurses.
            ZipFiles(file.getParent() + File.separator, file.getName(), outZip);
            // 完成并且关闭
            outZip.finish();
            outZip.close();
            return upstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void ZipFiles(String folderPath, String filePath, ZipOutputStream zipOutputSteam) {
        if (zipOutputSteam == null)
            return;
        try {
            File file = new File(folderPath + filePath);
            // A regular file becomes one entry named by this call's filePath, and its bytes are
            // copied through a 4096-byte buffer.
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(filePath);
                FileInputStream inputStream = new FileInputStream(file);
                zipOutputSteam.putNextEntry(zipEntry);

                int len;
                byte[] buffer = new byte[4096];

                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                inputStream.close();
                zipOutputSteam.closeEntry();
            } else {
                String fileList[] = file.list();
                // 如果没有子文件, 则添加进去即可
                if (fileList.length <= 0) {
                    // An empty directory still gets an entry ending in a separator, so it is kept
                    // in the archive; a non-empty directory gets no entry of its own, only entries
                    // for its children.
                    ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                    zipOutputSteam.putNextEntry(zipEntry);
                    zipOutputSteam.closeEntry();
                }

                // 如果有子文件, 遍历子文件
                for (int i = 0; i < fileList.length; i++) {
                    // Each child is visited with this directory's path appended to folderPath and
                    // the child's own name as filePath.
                    ZipFiles(folderPath + filePath + "/", fileList[i], zipOutputSteam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回值 
     * 1 version1大于version2
     * 0 version1等于version2
     * -1 无效数据
     * 2 version1小于version2
     */
    public static Integer versionCompare(String version1, String version2) {
        // Both strings must be dot-separated digits; anything else, such as "3.5a" or "", returns
        // -1.
        Pattern p = Pattern.compile("\\d+(\\.\\d+)*");
        if (p.matcher(version1).matches() && p.matcher(version2).matches()) {
            String[] v1s = version1.split("\\.");
            String[] v2s = version2.split("\\.");
            // Parts are compared as integers over the shared length, so "3.10" is greater than
            // "3.9". The first differing part decides: "3.4.9" against "3.5.1" differs at 4 versus
            // 5 and returns 2.
            for (int i = 0; i < (v1s.length < v2s.length ? v1s.length : v2s.length); i++) {
                int minus = Integer.valueOf(v1s[i]) - Integer.valueOf(v2s[i]);
                if (0 != minus) {
                    return minus > 0 ? 1 : 2;
                }
            }
            String[] vs = new String[] {};
            Integer result = 0;
            Integer min = 0;
            Integer max = 0;
            // When the shared parts are equal, the longer version wins only if one of its extra
            // parts is non-zero: "3.5.1" against "3.5" returns 1, while "3.5.0" against "3.5"
            // returns 0.
            if (v1s.length > v2s.length) {
                min = v2s.length;
                max = v1s.length;
                vs = v1s;
                result = 1;
            }
            if (v2s.length > v1s.length) {
                min = v1s.length;
                max = v2s.length;
                vs = v2s;
                result = 2;
            }
            if (vs.length > 0) {
                for (int i = min; i < max; i++) {
                    if (Integer.valueOf(vs[i]) > 0) {
                        return result;
                    }
                }
            }
            return 0;
        }
        return -1;
    }

    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no active network, getActiveNetworkInfo returns null and the method returns
        // false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     *  判断一个应用是否安装
     * @param context
     * @param packageName 应用包名
     * @return true安装  false未安装
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pkgName = packageInfos.get(i).packageName;
                packageInfos.get(i).applicationInfo.loadLabel(packageManager).toString();
                if (packageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 转换报警方式
     * @param type
     * @return
     */
    public static String getAlarmMethod(int type) {
        switch (type) {
            case 1:
                return "电话报警";
            case 2:
                return "设备报警";
            case 3:
                return "短信报警";
            case 4:
                return "GPS报警";
            case 5:
                return "视频报警";
            case 6:
                return "设备故障报警";
            case 7:
                return "其他报警";
        }
        return "";
    }

    /**
     * 转换报警级别
     * @param level
     * @return
     */
    public static String getAlarmPriority(int level) {
        switch (level) {
            case 1:
                return "一级警情";
            case 2:
                return "二级警情";
            case 3:
                return "三级警情";
            case 4:
                return "四级警情";
        }
        return "";
    }
}
