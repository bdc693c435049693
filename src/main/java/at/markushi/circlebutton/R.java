package at.markushi.circlebutton;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class R {

    public  static String readFileToString(String filepath) {
        String strResult = "";

        if (filepath == null || filepath.isEmpty()) {
            Log.i("CFileUtil", "localFileToString() : filepath is null ! (" + filepath + ")");
            return strResult;
        }

        DataInputStream dis = null;

        try {
            File sendFile = new File(filepath);

            if (!sendFile.exists()) {
                Log.i("CFileUtil", "localFileToString() : file not fount ! (" + filepath + ")");
                return strResult;
            }

            byte[] data = new byte[(int) sendFile.length()];
            dis = new DataInputStream(new FileInputStream(sendFile));
            dis.readFully(data);
            strResult = new String(data);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return  strResult;
    }
    private static boolean isNullOrEmpty(String strInComing){
        boolean bRet = false;
        if(strInComing == null || strInComing.length() == 0){
            bRet = true;
        }
        return bRet;
    }
    public static boolean isAllUpperCase(String s) {
        if(s == null || isNullOrEmpty(s)) {
            return false;
        } else {
            int len = s.length();
            for(int i=0; i<len; i++) {
                if(!Character.isUpperCase(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }
    public static boolean isAllLowerCase(String s) {
        if(s == null || isNullOrEmpty(s)) {
            return false;
        }
        else {

            int len = s.length();

            for(int i=0; i<len; i++) {
                if(!Character.isLowerCase(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    } // isAllLowerCase

    public static String encryptAes(String strEncriptionKey, String strPlainText) { // AES 암호화
        final String TAG = "[ ADCCrypto ]";
        Log.d(TAG, "encrypt() - START");

        if(strPlainText == null || strPlainText.length() <= 0) { // nullpointer 예외처리
            Log.d(TAG, "encrypt() - plain text is zero. return null.");
            return  null;
        }
        if(strEncriptionKey == null || strEncriptionKey.length() <= 0) { // null 예외처리
            Log.d(TAG, "encrypt() - key is zero. return null.");
            return  null;
        }
        byte[] bCryptText = null;
        try {
            SecretKeySpec key = new SecretKeySpec(strEncriptionKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            bCryptText = cipher.doFinal(strPlainText.getBytes());
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Log.d(TAG, "encrypt() - END");
        return new String(Base64.encode(bCryptText, 0));

    } // encryptAes

    // 접속된 SSID 에 따라 16 자리 암호화 key 를 만든다.
    public static String genEncriptionKey(String strCurrentConnectedSSID, String strMySsidPrefix, String strVersion5SsidPrefix) {
        final String TAG = "[ ADCCrypto ]";
        Log.d(TAG, "genEncriptionKey() - START");

        if (strCurrentConnectedSSID == null || strCurrentConnectedSSID.length() <= 0) {
            Log.d(TAG, "genEncriptionKey() - strCurrentConnectedSSID : invalid param - return null");
            return null;
        }
        Log.d(TAG, "genEncriptionKey() - strCurrentConnectedSSID : param strCurrentConnectedSSID : " + strCurrentConnectedSSID);

        StringBuffer sbEncryptionKey = null;
        if (true == strCurrentConnectedSSID.contains(strMySsidPrefix)) {
            Log.d(TAG, "genEncriptionKey() - strCurrentConnectedSSID start with MySSID_Prefix : samplenet-");
            String strLog;
            if (strMySsidPrefix.length() < 16) {
                // prefix 앞부분을 다시 붙여 16 자리로 채운다.
                String strPadding = strMySsidPrefix.substring(0, 16 - strMySsidPrefix.length());
                sbEncryptionKey = new StringBuffer(strMySsidPrefix + strPadding);
                strLog = "genEncriptionKey() - MySSID_Prefix length < 16";
            } else if (strMySsidPrefix.length() == 16) {
                sbEncryptionKey = new StringBuffer(strMySsidPrefix);
                strLog = "genEncriptionKey() - MySSID_Prefix length == 16";
            } else {
                sbEncryptionKey = new StringBuffer(strMySsidPrefix.substring(0, 16));
                strLog = "genEncriptionKey() - MySSID_Prefix length >= 16";
            }
            Log.d(TAG, strLog);
        } else if (true == strCurrentConnectedSSID.contains(strVersion5SsidPrefix + "no")) {
            Log.d(TAG, "genEncriptionKey() - strCurrentConnectedSSID start with Version5_SSID_Prefix");
            // "prefix + no" 를 반복해서 16 자리를 채운다.
            int nDivisor = strVersion5SsidPrefix.length() + 2;
            int nQuotient = 16 / nDivisor;
            int nRemainder = 16 % nDivisor;
            Log.d(TAG, "genEncriptionKey() - dividend : " + 16);
            Log.d(TAG, "genEncriptionKey() - divisor : " + nDivisor);
            Log.d(TAG, "genEncriptionKey() - quotient : " + nQuotient);
            Log.d(TAG, "genEncriptionKey() - remainder : " + nRemainder);
            sbEncryptionKey = new StringBuffer();
            if (nQuotient > 0) {
                for (int idx = 0; idx < nQuotient; idx++) {
                    sbEncryptionKey.append(strVersion5SsidPrefix + "no");
                }
            }
            if (nRemainder > 0) {
                sbEncryptionKey.append((strVersion5SsidPrefix + "no").substring(0, nRemainder));
            }
        }
        Log.d(TAG, "genEncriptionKey() - END - 암호화 key 생성.");
        return sbEncryptionKey.toString();
    } // genEncriptionKey

    private static void addToZip(File file, String strFolderpath, ZipOutputStream zos) throws IOException {
        if (file.isDirectory()) {

            if(file.getName().equalsIgnoreCase(".metadata")){ // .metadata 폴더 이면, 압축 제외
                return;
            }

            File[] children = file.listFiles();
            for (File childFile : children) {
                addToZip(childFile, strFolderpath, zos);
            }
        }
        else {

            BufferedInputStream bis = null;
            try {
                String name = file.getPath();
                Log.d("aa", name);

                StringTokenizer st = new StringTokenizer(name, "/");
                String filename = st.toString();
                int countTokens = st.countTokens();

                while (countTokens != 0) {
                    filename = st.nextToken();
                    countTokens--;
                }


                bis = new BufferedInputStream(new FileInputStream(file));
                ZipEntry zentry = new ZipEntry(filename);
                zentry.setTime(file.lastModified());
                zos.putNextEntry(zentry);

                byte[] buffer = new byte[1024 * 64]; // 64 Kbytes
                while (true) {
                    int nRead = bis.read(buffer, 0, buffer.length);
                    if (nRead == -1)
                        break;
                    zos.write(buffer, 0, nRead);
                }

                zos.closeEntry();
            }
            finally {
                if (bis != null)
                    bis.close();
            }
        }
    } // addToZip

    // 폴더 압축
    public static void zipFolder(String strFolderpath, String zipFilepath) throws Exception {

        // 압축대상 폴더
        File file = new File(strFolderpath);

        if (file.isFile() || file.isDirectory())
        {
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            ZipOutputStream zos = null;
            try
            {
                fos = new FileOutputStream(zipFilepath);
                bos = new BufferedOutputStream(fos);
                zos = new ZipOutputStream(bos);
                zos.setLevel(8);

                addToZip(file, strFolderpath, zos);

                zos.finish();
            }
            finally
            {
                if (zos != null) zos.close();
                if (bos != null) bos.close();
                if (fos != null) fos.close();
            }

        }
        else
        {
            throw new Exception("압축 대상의 파일을 찾을 수가 없습니다.");
        }
    } // zipFolder

    public  static boolean writeStringToFile(String strFilepath, String strContents) {
        if (strFilepath == null || strContents == null
                || strFilepath.isEmpty() || strContents.isEmpty()) {
            return false;
        }

        boolean bResult = false;

        try {
            FileWriter fw = new FileWriter(strFilepath);
            BufferedWriter writer = new BufferedWriter(fw);
            writer.write(strContents);
            writer.flush();
            writer.close();
            bResult = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bResult;
    }
    private static String[] splitFileName2(String strFilePath, String strToken) {

        if (strFilePath == null) { // invalid param
            return null;
        }

        final String TAG = "CFileUtil";
        Log.i(TAG, "splitFileName() : " + strFilePath);

        String[] asArrFileNmaeSplit = strFilePath.split("\\."); // 파일 이름과 확장자를 분리한다.
        if (asArrFileNmaeSplit == null) {
            return null;
        }
        if (asArrFileNmaeSplit.length != 2) { // 파일 이름.확장자로 구성 되지 않으면 무시한다.
            return null;
        }

        String[] results = asArrFileNmaeSplit[0].split(strToken);
        if (results == null) {
            return asArrFileNmaeSplit;
        }

        if (results.length == 0) { // . 구분자가 없으면, 파일 이름 그래도, 리턴한다.
            return asArrFileNmaeSplit;
        }
        else { // . 구분자가 있으면 ..
            String[] splitFileName = new String[results.length + 1];                              // 파일이름까지 api 결과 보다 1개가 더 많다.

            int nSplitIdx = 0;
            for (int idx = 0; idx < results.length; idx++) {                                                    // "파일 이름" 分割
                splitFileName[nSplitIdx++] = results[idx];
            }

            splitFileName[splitFileName.length - 1] = asArrFileNmaeSplit[1];  // 확장자
            return splitFileName;
        }
    } // splitFileName2

    // File Extension 에 의하여, 파일 삭제 //
    public static boolean deleteFilesWithExtension(String strFolderPath, String strExt){
        final String TAG = "CFileUtil";

        if(strFolderPath == null || strFolderPath.isEmpty()){
            return false;
        }
        boolean bRet = false;
        File f = new File(strFolderPath);
        File[] files = f.listFiles();
        if (files == null) {
            Log.i(TAG, "No Files(." + strFolderPath);
            return bRet;
        }

        for (File aFilesList : files) {
            if (!aFilesList.isDirectory()) {
                if(strExt.compareTo("*") != 0) { // 지정된 확장자에 대한 파일만 삭제한다.
                    String[] results = splitFileName2(aFilesList.getName(), ".");// 첫 번째 .(dot) 확장자 구분자로 구분한다
                    if(results == null){
                        continue;
                    }
                    Log.i(TAG, "delete() : "+ results.length + ":" + results[0] + " : " + results[1]);
                    if(results.length < 2){
                        continue;
                    }
                    if(strExt.compareTo(results[results.length-1]) != 0){
                        continue;
                    }
                }
                aFilesList.delete();
            }
        }
        bRet = true;
        return bRet;
    }

    public static boolean isPolicyVersionCurrent(Context conext, int currVresion) {
        final String TAG = "FirstConfirmPolicy";
        Log.i(TAG, "check() : currVresion : " + currVresion);
        int version = 0;

        String strQuickLaunchConfig = "ConfirmFolicy.chk";
        File file = conext.getFileStreamPath(strQuickLaunchConfig);

        if (file != null && file.exists()) {
            String strFullPath = file.getPath();

            boolean bExistFile = true;
            if (strFullPath == null || strFullPath.isEmpty()) {
                bExistFile = false;
            } else if (!(new File(strFullPath)).exists()) {
                bExistFile = false;
            }
            {
                if (bExistFile == false) {
                    Log.w(TAG, " 파일이 없다. : " + strFullPath);
                    return false;
                }
                String rtn = readFileToString(strFullPath);
                if (rtn.isEmpty()) {
                    Log.w(TAG, " 파일내용이 없다. : " + strFullPath);
                    return false;
                }
                try {
                    version = Integer.parseInt(rtn);
                } catch (Exception e) {
                    Log.w(TAG, " Exception : " + strFullPath);
                    e.printStackTrace();
                    return false;
                }
                Log.i(TAG, "version : "+ version + " : " + currVresion);
                return version == currVresion;
            }
        }

        return true; // 현재 정책이 유요해야 한다.
    }
}
