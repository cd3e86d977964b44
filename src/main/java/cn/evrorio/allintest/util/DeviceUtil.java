/*
 * Static Android helpers that read facts about the device and its surroundings, including network
 * type, operator, memory, storage, installed packages, location, identifiers, root status and user
 * agent, and that start system activities for URLs, launches, installs and uninstalls. Many query
 * methods catch failures and return a fallback such as "", "NONE", "0", -1 or null rather than
 * throwing. A persistent unique id is kept in up to three stores (system settings, app preferences
 * and a file on external storage), each paired with a hash checksum. getUniqueId reads the stores
 * in order, builds a new id from IMEI, Android id and a random UUID only when none verifies, and
 * then writes the id back to the stores. Content and document URIs are resolved to file paths
 * through getRealPathFromUri and the shared getDataColumn query.
 */
package cn.evrorio.allintest.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class DeviceUtil
{
  /**
   * Tag used for every Log.e call in the id persistence code.
   */
  private static final String logTag = DeviceUtil.class.getSimpleName();

  public static int getMobileNetworkGeneration(Context context)
  {
    // The result starts at 5 and stays 5 for Wi-Fi, for no connection, or for a mobile subtype not
    // listed below. For example, connected LTE gives 3, HSPA gives 2 and EDGE gives 1.
    int generation = 5;
    NetworkInfo networkInfo = getActiveNetworkInfo(context);
    // Only a connected network of type TYPE_MOBILE is classified. A null from
    // getActiveNetworkInfo, whether there is no network or the lookup failed, keeps the default.
    if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE))
    {
      switch (networkInfo.getSubtype())
      {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        generation = 1;
        break;
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        generation = 2;
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        generation = 3;
        break;
      default:
        break;
      }
    }
    return generation;
  }

  public static String getOperatorCode(Context context)
  {
    // getNetworkOperator gives the MCC+MNC digit string. A null or empty value is replaced by "0",
    // so callers never see null.
    String operator = getTelephonyManager(context).getNetworkOperator();
    if ((operator == null) || (operator.equals("")))
      operator = "0";
    return operator;
  }

  private static TelephonyManager getTelephonyManager(Context context)
  {
    return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static List<PackageInfo> getInstalledPackages(Context context)
  {
    return context.getPackageManager().getInstalledPackages(0);
  }

  public static ApplicationInfo findApplicationInfo(Context context, String packageName)
  {
    // Linear scan of all installed packages. The do-while tests hasNext before each next, so an
    // exhausted list returns null, and the loop stops at the first applicationInfo whose
    // packageName equals the argument.
    List<PackageInfo> packages = getInstalledPackages(context);
    if (packages != null)
    {
      Iterator<PackageInfo> iterator = packages.iterator();
      ApplicationInfo appInfo;
      do
      {
        if (!iterator.hasNext())
          return null;
        appInfo = iterator.next().applicationInfo;
      }
      while (!appInfo.packageName.equals(packageName));
      return appInfo;
    }
    return null;
  }

  public static int getNetworkType(Context context)
  {
    NetworkInfo networkInfo = getActiveNetworkInfo(context);
    // Returns a ConnectivityManager type constant such as TYPE_WIFI or TYPE_MOBILE, or -1 when no
    // active network is connected.
    if ((networkInfo != null) && (networkInfo.isConnected()))
      return networkInfo.getType();
    return -1;
  }

  public static boolean isPackageInstalled(Context context, String packageName)
  {
    boolean installed = false;
    List<PackageInfo> packages = getInstalledPackages(context);
    if (packages != null)
    {
      // Returns true at the first exact name match. It returns false when the package list is null
      // or nothing matches.
      for (int i = 0; i < packages.size(); ++i)
      {
        if (packages.get(i).packageName.equals(packageName))
          return true;
      }
    }
    return installed;
  }

  public static String getTotalMemoryMb(Context context)
  {
    String tmp = "";
    try
    {
      ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      // totalMem is in bytes, and two integer divisions by 1024 floor it to whole MiB, so
      // 3,221,225,472 bytes becomes "3072". Any exception leaves the empty string.
      tmp = tmp+(memoryInfo.totalMem / 1024L / 1024L);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return tmp;
  }

  public static String getAvailableMemoryMb(Context context)
  {
    String tmp = "";
    try
    {
      ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      // Same conversion applied to availMem, which is the free memory at the moment of the query,
      // so successive calls can differ.
      tmp = tmp+(memoryInfo.availMem / 1024L / 1024L);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return tmp;
  }

  public static NetworkInfo getActiveNetworkInfo(Context context)
  {
    NetworkInfo networkInfo = null;
    try
    {
      // A missing service or any exception from the lookup yields null, the same result as having
      // no active network. Callers in this class test for null before use.
      networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
    catch (Exception e)
    {
      return networkInfo;
    }
    return networkInfo;
  }

  public static void uninstallApp(Context context, String packageName)
  {
    // Builds a "package:<name>" URI, for example "package:com.example.app", which ACTION_DELETE
    // uses to open the system uninstall prompt for that package.
    Uri packageURI = Uri.parse(new StringBuilder().append("package:").append(packageName).toString());
    Intent uninstallIntent = new Intent("android.intent.action.DELETE");
    uninstallIntent.setData(packageURI);
    context.startActivity(uninstallIntent);
  }

  public static void launchApp(Context context, String packageName)
  {
    try
    {
      // Any exception while resolving the launch intent or starting it is caught and shown as a
      // long toast instead of propagating.
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
      context.startActivity(intent);
    }
    catch (Exception e)
    {
      Toast.makeText(context, "没有安装", Toast.LENGTH_LONG).show();
    }
  }

  public static void installApk(Context context, String apkPath)
  {
    File apkFile = new File(apkPath);
    Intent intent = new Intent();
    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("android.intent.action.VIEW");
    // File URI for apkPath. Together with the package-archive MIME type, it routes the VIEW intent
    // to the system installer.
    Uri apkUri = Uri.fromFile(apkFile);
    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
    context.startActivity(intent);
  }

  public static String getImei(Context context)
  {
    // Returns "NONE" when getDeviceId yields null or an empty string.
    return orNone(getTelephonyManager(context).getDeviceId());
  }

  private static String orNone(String value)
  {
    // TextUtils.isEmpty covers both null and "", which is why generateId compares against "NONE"
    // rather than null.
    if (TextUtils.isEmpty(value))
      value = "NONE";
    return value;
  }

  public static Location getLastKnownLocation(Context context)
  {
    Location location;
    LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    try
    {
      // getProviders(true) lists only enabled providers. The first non-null last-known fix,
      // scanning from the end, is returned. A SecurityException gives null.
      List<String> providers = locationManager.getProviders(true);
      location = null;
      // Newest providers are listed last, so walk the list backwards
      for (int i = -1 + providers.size(); i >= 0; --i)
      {
        location = locationManager.getLastKnownLocation(providers.get(i));
        if (location != null)
          return location;
      }
    }
    catch (SecurityException e)
    {
      location = null;
    }
    return location;
  }

  public static String getCurrentTime()
  {
    // Produces a millisecond-precision timestamp in the default time zone. Creating a new
    // formatter on each call means no SimpleDateFormat instance is shared between threads.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    Date curDate = new Date(System.currentTimeMillis());
    return formatter.format(curDate);
  }

  public static String getAndroidId(Context context)
  {
    String androidId = "NONE";
    try
    {
      // Reflection checks for the Settings.Secure.ANDROID_ID field. When it is absent,
      // NoSuchFieldException returns "NONE" without querying settings.
      if (Settings.Secure.class.getDeclaredField("ANDROID_ID") == null)
        return androidId;
    }
    catch (NoSuchFieldException e)
    {
      return androidId;
    }
    androidId = getSecureAndroidId(context);
    return androidId;
  }

  private static String getSecureAndroidId(Context context)
  {
    // Reads the "android_id" secure setting directly by key. A null or empty value maps to "NONE".
    return orNone(Settings.Secure.getString(context.getContentResolver(), "android_id"));
  }

  public static String getUniqueId(Context context)
  {
    // Lookup order is system settings, then preferences, then the external file. The first store
    // whose checksum verifies is used, and a new id is generated only when all three fail.
    String uniqueId = loadStoredId(context);
    if (uniqueId == null)
      uniqueId = generateId(context);
    // The save runs on every call, not only after generation. This copies an id found in one store
    // back into the others, so a cleared preferences store is refilled from the file or the
    // settings.
    saveToExternalFile(context, uniqueId);
    saveToPrefs(context, uniqueId);
    saveToSystemSettings(context, uniqueId);
    return uniqueId;
  }

  @SuppressLint({"InlinedApi"})
  private static void saveToSystemSettings(Context context, String uniqueId)
  {
    // System settings are written only below Android M (API 23). On newer devices this store is
    // skipped.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
    {
      String checksum = CommonUtils.hashString(uniqueId);
      // The id and checksum go under the keys "und" and "checkSum", the same keys the preferences
      // store uses.
      Settings.System.putString(context.getContentResolver(), "und", uniqueId);
      Settings.System.putString(context.getContentResolver(), "checkSum", checksum);
    }
  }

  // Writes the id on the first line and its checksum on the second
  @SuppressLint({"InlinedApi"})
  private static void saveToExternalFile(Context context, String uniqueId)
  {
    BufferedWriter writer = null;
    try
    {
      // Nothing is written unless external storage is mounted read-write, since MEDIA_MOUNTED
      // excludes the read-only state.
      if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        return;
      // Hidden ".allintest" directory at the external storage root, created if it is absent.
      File appDir = new File(Environment.getExternalStorageDirectory(), ".allintest");
      if (!appDir.exists())
        appDir.mkdir();
      File undFile = new File(appDir, "und");
      if (!undFile.exists())
        undFile.createNewFile();
      // FileWriter without append truncates the file, so each save replaces the previous id and
      // checksum.
      writer = new BufferedWriter(new FileWriter(undFile));
      writer.write(uniqueId);
      writer.newLine();
      writer.write(CommonUtils.hashString(uniqueId));
    }
    catch (IOException exception)
    {
      Log.e(logTag, "Could not write und into file", exception);
    }
    finally
    {
      // close runs in finally, so the writer is released even when a write throws. A failure to
      // close is only logged.
      if (writer != null)
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
          Log.e(logTag, "Could not write und into file", e);
        }
    }
  }

  private static String loadStoredId(Context context)
  {
    // A store holding an id with a wrong or missing checksum counts as empty, and the next store
    // is tried.
    String und = loadFromSystemSettings(context);
    if (und == null)
    {
      und = loadFromPrefs(context);
      if (und == null)
        und = loadFromExternalFile(context);
    }
    return und;
  }

  @SuppressLint({"InlinedApi"})
  private static String loadFromExternalFile(Context context)
  {
    String result = null;
    BufferedReader reader = null;
    try
    {
      // Each unmet precondition (storage not mounted, or the directory or file absent) returns
      // null straight away.
      final boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
      if (!isSDCardMounted)
        return result;
      File appDir = new File(Environment.getExternalStorageDirectory(), ".allintest");
      if (!appDir.exists())
        return result;
      File undFile = new File(appDir, "und");
      if (!undFile.exists())
        return result;
      reader = new BufferedReader(new FileReader(undFile));
      // The first line is the id and the second its checksum. A file with fewer lines yields null
      // for the missing line, which verifyChecksum rejects.
      String und = reader.readLine();
      String checksum = reader.readLine();
      if (verifyChecksum(und, checksum))
        result = und;
    }
    catch (IOException exception)
    {
      Log.e(logTag, "Reading und from file failed", exception);
    }
    finally
    {
      if (reader != null)
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          Log.e(logTag, "Reading und from file failed", e);
        }
    }
    return result;
  }

  @SuppressLint({"InlinedApi"})
  private static String loadFromPrefs(Context context)
  {
    String result = null;
    try
    {
      // A ClassCastException from either preference read is logged, and the method then returns
      // null as if no id were stored.
      String und = PrefsUtil.getString(context, "und", null);
      String checksum = PrefsUtil.getString(context, "checkSum", null);
      if (verifyChecksum(und, checksum))
        result = und;
    }
    catch (ClassCastException ce)
    {
      Log.e(logTag, "Error on reading und", ce);
    }
    return result;
  }

  @SuppressLint({"InlinedApi"})
  private static String loadFromSystemSettings(Context context)
  {
    String result = null;
    // Settings.System.getString returns null for an unset key, so a device with nothing stored
    // fails verification here.
    String und = Settings.System.getString(context.getContentResolver(), "und");
    String checksum = Settings.System.getString(context.getContentResolver(), "checkSum");
    if (verifyChecksum(und, checksum))
      result = und;
    return result;
  }

  private static String generateId(Context context)
  {
    // The application context is passed to both identifier lookups. IMEI and Android id contribute
    // only when they are not "NONE", while the random UUID is always appended, so the hash input
    // differs on every call.
    String deviceId = getImei(context.getApplicationContext());
    String androidId = getAndroidId(context.getApplicationContext());
    String uuid = generateUuid();
    StringBuilder builder = new StringBuilder();
    if (!("NONE".equals(deviceId)))
      builder.append(deviceId);
    if (!("NONE").equals(androidId))
      builder.append(androidId);
    builder.append(uuid);
    assert (builder.length() > 0);
    // For a 32-character digest d, the result is d[0..15] + "09" + d[1] + d[9] + d[17] + d[25] +
    // d[16..31], 38 characters in all. The length check above 25 guarantees charAt(25) exists; a
    // null or shorter digest gives "NONE".
    String id = CommonUtils.md5(builder.toString());
    if (id != null && id.length() > 25)
    {
      // Insert a marker and four characters of the hash after its first 16 characters
      StringBuilder encodedId = new StringBuilder(48);
      encodedId.append(id.substring(0, 16)).append("09").append(id.charAt(1)).append(id.charAt(9)).append(id.charAt(17)).append(id.charAt(25)).append(id.substring(16));
      id = encodedId.toString();
    }
    else
      id ="NONE";
    return id;
  }

  @SuppressLint({"InlinedApi"})
  private static String generateUuid()
  {
    // UUID text with its hyphens removed, leaving 32 hex characters.
    return UUID.randomUUID().toString().replaceAll("-", "");
  }

  private static boolean verifyChecksum(String uid, String checksum)
  {
    // Valid only when both values are present and hashing the id reproduces the stored checksum. A
    // changed id or checksum therefore fails.
    return uid != null && checksum != null && CommonUtils.hashString(uid).equals(checksum);
  }

  @SuppressLint({"InlinedApi"})
  private static void saveToPrefs(Context context, String uniqueId)
  {
    String checksum = CommonUtils.hashString(uniqueId);
    PrefsUtil.putString(context, "und", uniqueId);
    PrefsUtil.putString(context, "checkSum", checksum);
  }

  public static boolean hasToken(Context context)
  {
    // The default "" makes a missing token read as absent.
    String token = PrefsUtil.getString(context, "Token", "");
    return !token.isEmpty();
  }

  public static String getMacAddress(Context context)
  {
    String result = "";
    try
    {
      String[] mac = { "", "" };
      // A null connection info, or any other exception, is caught and leaves "". A null address
      // also yields "".
      WifiInfo bssidinfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
      if (bssidinfo.getMacAddress() != null)
        mac[0] = bssidinfo.getMacAddress();
      result = mac[0];
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public static boolean isPortrait(Context context)
  {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  public static void displayImage(ImageView view, String url)
  {
    // Caches in memory and on disk and honours EXIF orientation. Loading goes through the
    // ImageLoader singleton.
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    ImageLoader.getInstance().displayImage(url, view, options);
  }

  public static boolean openUrl(Context context, String url)
  {
    try
    {
      // A null or empty url returns false without starting anything. true means only that
      // startActivity returned. NEW_TASK lets this run from a non-activity context.
      if (!TextUtils.isEmpty(url))
      {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }
    }
    catch (ActivityNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public static String getRealPathFromUri(Context context, Uri uri)
  {
    String docId;
    String id;
    Uri contentUri = null;
    int sdkVersion = Build.VERSION.SDK_INT;
    // Document URIs (API 19 and up) are decoded by provider authority, and other URIs fall through
    // to content or file scheme handling. An unmatched document authority, or a storage volume
    // other than "primary", returns null.
    if ((sdkVersion >= Build.VERSION_CODES.KITKAT) && (DocumentsContract.isDocumentUri(context, uri)))
    {
      if (isExternalStorageDocument(uri))
      {
        docId = DocumentsContract.getDocumentId(uri);
        // A document id looks like "primary:DCIM/a.jpg". The type "primary" maps to the external
        // storage root plus "/DCIM/a.jpg".
        String[] split = docId.split(":");
        String type = split[0];
        if ("primary".equalsIgnoreCase(type))
          return Environment.getExternalStorageDirectory() + "/" + split[1];
      }
      else if (isDownloadsDocument(uri))
      {
        // A numeric downloads document id is appended to the public downloads URI. Newer versions
        // prefix the id: "raw:" holds the file's path, "msf:" a media store file id.
        id = DocumentsContract.getDocumentId(uri);
        if (id.startsWith("raw:"))
          return id.substring(4);
        if (id.startsWith("msf:"))
          return getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[] { id.substring(4) });
        contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());
        return getDataColumn(context, contentUri, null, null);
      }
      else if (isMediaDocument(uri))
      {
        docId = DocumentsContract.getDocumentId(uri);
        // A media id looks like "image:42". The prefix selects the images, video or audio table,
        // and "42" becomes the _id selection argument.
        String[] split = docId.split(":");
        String type = split[0];
        if ("image".equals(type))
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        else if ("video".equals(type))
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        else if ("audio".equals(type))
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });

      }
    }
    else if ("content".equalsIgnoreCase(uri.getScheme()))
    {
      // A plain content URI is queried directly for its _data column.
      return getDataColumn(context, uri, null, null);
    }
    else if ("file".equalsIgnoreCase(uri.getScheme()))
    {
      // A file URI already carries the path.
      return uri.getPath();
    }
    return null;
  }

  /**
   * Each of these helpers compares the URI authority with the fixed authority of one system
   * documents provider. A null authority yields false.
   */
  public static boolean isExternalStorageDocument(Uri uri)
  {
    return "com.android.externalstorage.documents".equals(uri.getAuthority());
  }

  public static boolean isDownloadsDocument(Uri uri)
  {
    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
  }

  public static boolean isMediaDocument(Uri uri)
  {
    return "com.android.providers.media.documents".equals(uri.getAuthority());
  }

  public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
  {
    Cursor cursor = null;
    String column = "_data";
    String[] projection = { column };
    try
    {
      // Only _data is projected, and the value from the first row is returned. A null cursor or an
      // empty result gives null. The cursor is closed in finally on every path, including the
      // early returns. getColumnIndexOrThrow throws IllegalArgumentException if the column is
      // absent.
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor == null)
        return null;
      if (!cursor.moveToFirst())
        return null;
      int index = cursor.getColumnIndexOrThrow(column);
      return cursor.getString(index);
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  public static String getFileExtension(String url)
  {
    // The extension keeps its dot and starts at the last dot in the string, so "a.tar.gz" gives
    // ".gz".
    int index = url.lastIndexOf(".");

    return url.substring(index, url.length());
  }

  public static boolean fileExists(String filePath)
  {
    // A null path returns false.
    boolean isExist = false;
    if (filePath != null)
    {
      try
      {
        File file = new File(filePath);
        if (!file.exists())
          return isExist;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      isExist = true;
    }
    return isExist;
  }

  public static String getDataTotalSize()
  {
    String divide = "";
    try
    {
      File path = Environment.getDataDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSize();
      long totalBlocks = stat.getBlockCount();
      // BigInteger keeps blocks times block size from overflowing a long, and dividing by 1048576
      // floors to whole MiB. For example, 2,621,440 blocks of 4096 bytes give 10,737,418,240
      // bytes, which becomes "10240". Failure leaves "".
      divide = BigInteger.valueOf(totalBlocks).multiply(BigInteger.valueOf(blockSize)).divide(BigInteger.valueOf(1048576L)).toString();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return divide;
  }

  public static String getExternalTotalSize()
  {
    String divide ="";
    try
    {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSize();
      long totalBlocks = stat.getBlockCount();
      // Same conversion for the total capacity of the external storage directory.
      divide = BigInteger.valueOf(totalBlocks).multiply(BigInteger.valueOf(blockSize)).divide(BigInteger.valueOf(1048576L)).toString();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return divide;
  }

  public static String getDataAvailableSize()
  {
    String divide = "";

    try
    {
      File path = Environment.getDataDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();

      // getAvailableBlocks counts blocks free for apps, converted to MiB in the same way.
      divide = BigInteger.valueOf(availableBlocks).multiply(BigInteger.valueOf(blockSize)).divide(BigInteger.valueOf(1048576L)).toString();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return divide;
  }

  public static String getExternalAvailableSize()
  {
    String divide = "";
    try
    {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      // Free space on the external storage directory, converted in the same way.
      divide = BigInteger.valueOf(availableBlocks).multiply(BigInteger.valueOf(blockSize)).divide(BigInteger.valueOf(1048576L)).toString();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return divide;
  }

  public static String buildSignature(Context context)
  {
    // Concatenates the stored Uid, the current day as year_month_day, the OS release, the app
    // version, the IMEI and the root flag, then hashes the result with md5. The signature
    // therefore changes when the day or any of these parts changes.
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so adding one makes January 1.
    int month = c.get(Calendar.MONTH) + 1;
    int day = c.get(Calendar.DAY_OF_MONTH);
    StringBuilder sb = new StringBuilder();
    // Most parts have no separator, so the day number runs straight into the release string, and
    // the boolean is appended as "true" or "false".
    sb.append(PrefsUtil.getString(context, "Uid", "")).append(year).append("_").append(month).append("_").append(day).append(Build.VERSION.RELEASE).append(getAppVersion(context)).append(getImei(context))
            .append(isRooted());
    return CommonUtils.md5(sb.toString());
  }

  public static boolean isRooted()
  {
    // Checks for a file named su in each of these eight directories and stops at the first one
    // found. Only existence is checked.
    String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
    boolean result = false;
    for (String path : paths)
    {
      File su = new File(path + "su");
      if (!su.exists())
        continue;
      result = true;
      break;
    }
    return result;
  }

  public static String getMetaDataString(Context context, String key)
  {
    String result = "";
    try
    {
      // Reads a string meta-data value for key from this app's manifest. A NameNotFoundException
      // is logged and leaves "".
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      result = appInfo.metaData.getString(key);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public static String getAppVersion(Context context)
  {
    String result;
    String packageName = context.getPackageName();
    PackageInfo packageInfo = null;
    try
    {
      PackageManager pm = context.getPackageManager();
      packageInfo = pm.getPackageInfo(packageName, 0);
      // The format is "1.2.3(45)" when versionName is non-empty, otherwise only the code, as in
      // "45". Any exception gives "".
      if ((packageInfo.versionName != null) && (packageInfo.versionName.length() > 0))
        result = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
      else
        result = "" + packageInfo.versionCode;
    }
    catch (Exception e)
    {
      result = "";
    }
    return result;
  }

  @TargetApi(17)
  private static class UserAgentHelper {
    static String getDefaultUserAgent(Context context) {
      return WebSettings.getDefaultUserAgent(context);
    }
  }

  public static String getUserAgent(Context context) {
    String userAgent = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      userAgent = UserAgentHelper.getDefaultUserAgent(context);
    } else {
      try {
        // Below API 17, reflection builds WebSettings through a non-public (Context, WebView)
        // constructor with a null WebView, and accessibility is reset in finally. Any exception
        // falls back to creating a real WebView and reading its user agent.
        Constructor<WebSettings> constructor = WebSettings.class
                .getDeclaredConstructor(Context.class, WebView.class);
        constructor.setAccessible(true);
        try {
          WebSettings settings = constructor.newInstance(context, null);
          userAgent = settings.getUserAgentString();
        } finally {
          constructor.setAccessible(false);
        }
      } catch (Exception e) {
        userAgent = new WebView(context).getSettings().getUserAgentString();
      }
    }
    return userAgent;
  }
}
