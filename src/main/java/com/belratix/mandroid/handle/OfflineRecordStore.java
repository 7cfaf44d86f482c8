/*
 * Keeps tracking records in one append-only file, "mydata.bin", and sends them later; it writes to
 * a directory on the SD card when one is mounted and otherwise to the app's internal files
 * directory. saveOfflineRecord encodes each record with StringCodec and appends it as one line.
 * When the file grows past the size cap, or free space falls to 500 MB or below, the writer either
 * sends everything through sendOfflineData or keeps only the later half of the lines.
 * sendOfflineData checks the network type against a limit mode, then reads and empties the file,
 * decodes the lines and posts them on a new thread. Storage flags and root paths are static, and
 * refreshStorageRoots sets them from appContext, so getInstance must build the instance before the
 * static helpers are used.
 */
package com.belratix.mandroid.handle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.net.PostTask;
import com.belratix.mandroid.task.SendLimitConfig;
import com.belratix.mandroid.tools.AndroidUtils;
import com.belratix.mandroid.tools.DebugLog;
import com.belratix.mandroid.tools.StringCodec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/** 
 * 
 * 离线文件操作类
 *  存储方式：SD卡和手机存储
 */
public final class OfflineRecordStore{
	
	/**
	 * Used for the network type lookup and for internal-storage file calls; it is the context
	 * passed to the first getInstance call.
	 */
	private Context context = null;
	
	protected static OfflineRecordStore instance = null;
	private ConfigHandle configHandle = null;
	/**
	 * Set by refreshStorageRoots: true when the external storage state is MEDIA_MOUNTED.
	 */
	protected static boolean sdCardReady = false;
	/**
	 * Set by refreshStorageRoots from AndroidUtils.isPhoneRooted, and it alone decides whether the
	 * internal-storage path is used.
	 */
	protected static boolean phoneStorageReady = false;
	// SDCard可用时，缓存路径的根目录
	protected static String sdCardRootDir = "";
	/**
	 * Internal files directory, ending with a separator; it stays empty until refreshStorageRoots
	 * finds storage ready, and saveOfflineRecord will not use internal storage while it is empty.
	 */
	protected static String phoneStorageRootDir = "";
	
	// 推荐结果存储目录名
	protected static String recomDirName = "myrecom";
	// 图片rimg级缓存目录名
	protected static String imgDirName = "rimg";
	
	// 缓存目录路径
	private String cacheDir = "";
	// SD卡根目录下的离线目录名
	private String offlineSubDir = "";
	// 缓存目录中，追加文件的最大长度，超出此长度则需要进行切割
	private long maxOfflineBytes = 0;
	
	// 记住上次读取结果
	protected static byte[] cachedBytes = null;
	/**
	 * Holds the text of the last non-empty file read by readPhoneFile.
	 */
	protected static String lastReadContent = null;
	
	private OfflineRecordStore(Context context){
		this.context = context;
		// 取得配置处理类单例
		configHandle = ConfigHandle.getInstance(context);
		// appContext must be set before refreshStorageRoots runs, because that method calls
		// appContext.getFilesDir().
		appContext = context;
		refreshStorageRoots();
		
		// 缓存目录
		String offlineDirName = configHandle.getValue("OFFLINE_SDCARD_DIR");
		// The trailing separator lets later concatenation work, e.g. "offline" becomes "offline/",
		// so cacheDir is "/mnt/sdcard/offline/" and the data file is
		// "/mnt/sdcard/offline/mydata.bin".
		if (!offlineDirName.endsWith(File.separator)){
			offlineDirName += File.separator;
		}
		// cacheDir is set here from the SD root seen at construction. Refreshes after a failed
		// write update sdCardRootDir and rebuild cacheDir from it.
		offlineSubDir = offlineDirName;
		cacheDir = sdCardRootDir + offlineDirName;
		
		// 离线文件的最大字节数
		String offLen = configHandle.getValue("OFFLINE_MAX_MB");
		// Converts megabytes to bytes, e.g. "2.5" gives 2.5*1024*1024 = 2621440; a missing or
		// non-numeric value falls back to 5242880 (5 MB).
		try{
			double tmp = Double.parseDouble(offLen);
			maxOfflineBytes = (long)(tmp*1024*1024);
		}catch (Throwable t){
			DebugLog.log("max offline len parse error, set default 5MB", t);
			maxOfflineBytes = 5*1024*1024;
		}
		
	}
	
	private static Context appContext = null;
	
	
	/**
	 * 
	 * 
	 * 单例
	 * 
	 */
	public static OfflineRecordStore getInstance(Context context){
		// Built lazily once; the context passed to any later call is ignored.
		if (instance == null){
			instance = new OfflineRecordStore(context);
		}
		return instance;
	}
	
	
	//写入离线文件后置为true，发送后置为false
	protected static boolean writing = false;
	/**
	 * The flag is set true in the finally block of every write attempt, even a failed one, and
	 * false once sendOfflineData has read the stored records.
	 */
	private static synchronized void setWriting(boolean writing){
		OfflineRecordStore.writing = writing;
	}
	
	public static boolean isWriting(){
		return writing;
	}
	
	/**
	 * 
	 * 读取历史离线文件内容
	 * 
	 */
	private synchronized String[] readOfflineRecords(){
		
		// Returns null when nothing is stored; the record is read from the SD card if it is ready
		// and its root is non-empty and not the text "null", otherwise from internal storage, and
		// either read empties the file.
		String[] lines = null;
		String allLines = "";
		if(sdCardReady && sdCardRootDir != null && sdCardRootDir.length() > 0 && !sdCardRootDir.equalsIgnoreCase("null")){
			allLines = readAndClearSdCard();
		}else{
			if(phoneStorageReady && context != null){
				allLines = readAndClearPhoneStorage();
			}
		}
		DebugLog.log("offline.read:"+allLines+",issdok:"+sdCardReady+",isphoneroot:"+phoneStorageReady+",sdroot:"+sdCardRootDir);
		
		if (allLines != null && allLines.length() > 0){
			// 含有数据,则解码
			String[] _lines = allLines.split("\n");
			List<String> decoded = new ArrayList<String>();
			for (String _str : _lines){
				if (_str.startsWith("uuid")){
					// 以uuid开头的行不解码
					decoded.add(_str);
					continue;
				}
				decoded.add(StringCodec.decode(_str));
			}
			// This can be zero, because content made only of newlines splits into an empty array;
			// the method then returns null just as it does for empty content.
			if (decoded.size() > 0){
				lines = new String[decoded.size()];
				decoded.toArray(lines);
				return lines;
			}else{
				return lines;
			}
		} else {
			return lines;
		}
	}
	
	// 保存一条离线记录，优先写SD卡，其次写手机存储
	public final synchronized boolean saveOfflineRecord(String msg){
		// Returns false when neither storage is ready; unlike the read path, the internal path
		// also needs a non-empty phoneStorageRootDir.
		boolean write = false;
		DebugLog.log("offline.save:"+msg+",issdok:"+sdCardReady+",isphoneroot:"+phoneStorageReady+",sdroot:"+sdCardRootDir+",phoneRoot:"+phoneStorageRootDir);
		if(sdCardReady && sdCardRootDir != null && sdCardRootDir.length() > 0 && !sdCardRootDir.equalsIgnoreCase("null")){
			DebugLog.log("write sdcard");
			write = writeToSdCard(msg);
		}else{
			if(phoneStorageReady && context != null && phoneStorageRootDir.length()>0){
				DebugLog.log("write phone storage");
				write = writeToPhoneStorage(msg);
			}
		}
		return write;
	}
	
	
	/**
	 * 
	 * 离线数据记录的发送
	 * 
	 */
	
	public final void sendOfflineData(String limitMode){
		
		DebugLog.log("needZip=true");
		//实现日志的发送
		DebugLog.log("------------------------_sendOfflineDataZip");
		// The file is read only after a network is present and the mode allows it. "WIFI" needs a
		// WIFI network. "4G" accepts 2G, 3G, 4G or WIFI. "ALL", "2G", "3G", "PER_TIME" and
		// "PER_COUNT" accept any network. Unknown modes refuse, e.g. mode "WIFI" on "3G" returns
		// at once.
		boolean netAllowed = false;
		DebugLog.log("-----------------netAllowed checking");
		String netType = AndroidUtils.getNetworkType(context);
		// With no network the method returns before reading, so the stored records and the writing
		// flag stay as they are.
		if(netType.equals("NULL")){
			DebugLog.log("-----------------NET_NULL,return.");
			return;
		}
		if(limitMode.equals("ALL")){
			netAllowed = true;
		}else if(limitMode.equals("WIFI") && netType.equals("WIFI")){
			netAllowed = true;
		}else if(limitMode.equals("2G")){
			netAllowed = true;
		}else if(limitMode.equals("3G")){
			netAllowed = true;
		}else if(limitMode.equals("4G") ){
			if(netType.equals("2G") || netType.equals("3G") || netType.equals("4G") || netType.equals("WIFI")){
				netAllowed = true;
			}
		}else if(limitMode.equals("PER_TIME") ){ //定时发送
			netAllowed = true;
		}else if(limitMode.equals("PER_COUNT") ){ //定量发送
			netAllowed = true;
		}else{
			netAllowed = false;
		}
		if(netAllowed == false){
			DebugLog.log("_sendOfflineDataZip, 不满足发送条件");
			return;
		}	
		DebugLog.log("-----------------netAllowed!");
		// Reading empties the storage file before the post starts, and this method does not wait
		// for the PostTask thread to finish.
		String[] offlineRecords = readOfflineRecords();
		if (offlineRecords != null && !offlineRecords.equals("null") && offlineRecords.length > 0){
			DebugLog.log("send preparing");
			StringBuilder sendMsgBuf = new StringBuilder();
			for (int i = 0; i < offlineRecords.length; i++){
				String info = offlineRecords[i].trim();
				// Lines of five characters or fewer after trimming are dropped; each kept line is
				// followed by a newline, and the final trim removes the last one.
				if (info.length() >5){
					sendMsgBuf.append(info+"\n");
				}
			}
			String url = Track.getSendTargetRoot()+"track/gzbeh.php"; //实际发送的地址
			String msg = sendMsgBuf.toString().trim();
			DebugLog.log("URL::::::"+url);
			DebugLog.log("MESSAGE::::::"+msg);
			// The post runs on its own thread, so this method returns while the request may still
			// be pending.
			new Thread(new PostTask(url, msg, "UTF-8")).start();
			setWriting(false);
			DebugLog.log("_sendOfflineDataZip, 满足发送条件,发送...");
			return;
		}else{
			setWriting(false);
			DebugLog.log("send nothing");
		}
	}
	
	
	
	
	/**
	 * 
	 * 日志写SD卡
	 * 
	 */
	private boolean writeToSdCard(String record){
		// Appends one encoded record to cacheDir/mydata.bin, creating the directory if needed;
		// returns true once the line is flushed.
		BufferedWriter bos = null;
		try{
			// 打开文件
			File tmpDir = new File(cacheDir);
			if (!tmpDir.exists()){
				tmpDir.mkdirs();
			}
			// 用一个固定的文件名，保存所有的记录
			File tmpFile = new File(cacheDir + "mydata.bin");
			
			//为了保险起见，先get一下SD卡上的空闲空间，如果不够，就减半
			List<String> pureMsgList = new ArrayList<String>();
			float free = AndroidUtils.getSdCardFreeMb();
			// Overflow check, e.g. with a 5 MB cap a 6 MB file triggers it, and so does any
			// existing file when 500 MB or less is free.
			if (tmpFile.exists() && (tmpFile.length() > maxOfflineBytes || free<=500 )){
				String netType = AndroidUtils.getNetworkType(context);
				//网络可用的话就发送离线日志
				if(context!=null && Track.getDurationEnabled() && netType!=null && !netType.equalsIgnoreCase("null")){ //无网时不发送哦
					sendOfflineData("ALL");
				}else{
					DebugLog.log("_saveLine2SDCardStorage文件大小超标，需要减半");
					// Without a send, the file is read and emptied and the later half of the lines
					// is kept, e.g. 7 lines start at index 3, keeping four; kept lines stay
					// encoded.
					String allLines = readAndClearSdCard();
					if (allLines != null && allLines.length() > 0){
						String[] lines = allLines.split("\n");
						for (int i = lines.length/2; i < lines.length; i++){
							String strArray = lines[i];
							if (strArray != null){
								strArray = strArray.trim();
								if (strArray.length() > 0){
									pureMsgList.add(strArray);
								}
							}
						}
					}
				}
			}
			// 允许追加写文件
			bos = new BufferedWriter(new FileWriter(tmpFile, true));
			// 写入编码后的离线数据
			if(pureMsgList.size() > 0){
				for (String _tmpStr : pureMsgList){
					bos.write(_tmpStr+"\n");
				}
			}
			// One encoded record per line; the newline is what readOfflineRecords and the count
			// checks split on.
			bos.write(StringCodec.encode(record)+"\n");
			bos.flush();
			return true;
		}catch (Throwable t){
			DebugLog.log("写离线文件失败", t);
			// On failure the SD state is measured again and cacheDir is rebuilt from the new root,
			// so the next write uses the current path.
			refreshStorageRoots(); // 重新测量SD卡状态
			cacheDir = sdCardRootDir + offlineSubDir;
			return false;
		}finally{
			if (bos != null){
				try {
					bos.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			// In the finally block, so the flag is raised even when the write failed.
			setWriting(true);
		}
		
	}
	

	/**
	 * 
	 * 读取SD卡记录
	 * 
	 */
	private String readAndClearSdCard(){
		// Returns the whole file decoded as UTF-8, or "" when the file is missing or the read
		// throws.
		PrintWriter pw = null;
		DebugLog.log("cleanAfterRead=true");
		//读取完毕后，即清除
		File tmpFile = null;
		FileInputStream bis = null;
		boolean readOk = false;
		try{
			// 打开文件
			File tmpDir = new File(cacheDir);
			if (!tmpDir.exists()){
				tmpDir.mkdirs();
			}
			// 用一个固定的文件名，保存所有的记录
			tmpFile = new File(cacheDir + "mydata.bin");
			if (!tmpFile.exists()){
				return "";
			}
			bis = new FileInputStream(tmpFile);
			// The buffer size comes from available() and is filled by a single read call.
			byte[] encoded = new byte[bis.available()];
			bis.read(encoded);
			String allLines = EncodingUtils.getString(encoded, "UTF-8");
			readOk = true;
			return allLines;
		}catch (Throwable t){
			DebugLog.log("读取SDCard中的内容时发生异常1", t);
		}finally{
			if (bis != null){
				try {
					bis.close();
				}catch (Throwable t){
					DebugLog.log("读取SDCard中的内容时发生异常2", t);
				}finally{
					if (tmpFile != null && readOk){
						// 清空历史数据
						try{
							// This truncation sits in the finally, so it runs after the return at
							// 337 but not after a failed read. It runs only when the file was
							// opened; a missing file returns "" before bis is set and is left
							// untouched.
							pw = new PrintWriter(new FileWriter(tmpFile, false));
							pw.flush();
						}catch (Throwable t1){
							DebugLog.log("读取SDCard中的内容时发生异常3", t1);
						}finally{
							if(pw != null) pw.close();						
						}
					}
				}
			}
		}
		// Reached only when the read threw.
		return "";
	}
	

	/**
	 * 
	 * 日志写手机存储
	 * 
	 */
	@SuppressLint("WorldWriteableFiles")
	private boolean writeToPhoneStorage(String record){
		// Works like writeToSdCard but under phoneStorageRootDir. The overflow check has its own
		// try, so a failure there still lets the new record be appended.
		BufferedWriter bos = null;
		try{
			File tmpDir = new File(phoneStorageRootDir);
			if (!tmpDir.exists()){
				tmpDir.mkdirs();
			}
			File tmpFile = new File(phoneStorageRootDir + "mydata.bin");
			//为了保险起见，先get一下手机的空闲空间，如果不够，就减半
			List<String> pureMsgList = new ArrayList<String>();
			try{
				float free = AndroidUtils.getPhoneFreeMb();
				if (tmpFile.exists() && (tmpFile.length() > maxOfflineBytes || free<=500)){
					String netType = AndroidUtils.getNetworkType(context);
					if(context!=null && Track.getDurationEnabled() && netType!=null && !netType.equalsIgnoreCase("null")){ //无网时不发送哦
						sendOfflineData("ALL");
					}else{
						DebugLog.log("_saveLine2PhoneStorage文件大小超标，需要减半");
						String allLines = readAndClearPhoneStorage();
						if (allLines != null && allLines.length() > 0){
							String[] lines = allLines.split("\n");
							for (int i = lines.length/2; i < lines.length; i++){
								String strArray = lines[i];
								if (strArray != null){
									strArray = strArray.trim();
									if (strArray.length() > 0){
										pureMsgList.add(strArray);
									}
								}
							}
						}
					}
				}
			}catch (Throwable t){
				t.printStackTrace();
			}
			// Opened by path string in append mode, the same file that readAndClearPhoneStorage
			// reads and empties.
			bos = new BufferedWriter(new FileWriter(phoneStorageRootDir+ "mydata.bin", true));
			// 写入编码后的离线数据
			if(pureMsgList.size() > 0){
				for (String _tmpStr : pureMsgList){
					bos.write(_tmpStr+"\n");
				}
			}
			bos.write(StringCodec.encode(record)+"\n");
			bos.flush();
			return true;
		}catch (Throwable t){
			// The failure here rebuilds cacheDir from the SD root as well, even though this write
			// targeted internal storage.
			refreshStorageRoots(); // 重新测量存储状态
			cacheDir = sdCardRootDir + offlineSubDir;
			return false;
		}finally{
			if (bos != null){
				try {
					bos.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			setWriting(true);
		}
	}
	
	/**
	 * 
	 * @param fileName 文件的名字，而不是路径
	 */
	private boolean writePhoneFile(String fileName, String fileContent){
		// Replaces the named file in the app's private files directory; the text is turned into
		// bytes with the platform default charset, and the method returns false on any Throwable.
		Boolean result = false;
		FileOutputStream fos = null;
		try{
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(fileContent.getBytes());
			fos.flush();
			result = true;
		}catch(Throwable e){
			DebugLog.log(e.toString());
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	
	/**
	 * 
	 * 读取手机安全区文件内容，读取后清空
	 * 
	 */
	private static String readAndClearPhoneStorage(){
		// readPhoneFile returns "" for a missing or empty file and null on an exception, so a
		// failed read leaves the file as it was.
		String contentAllCacheFile = null;
		PrintWriter pWriter = null;
		try{
			 contentAllCacheFile = readPhoneFile("mydata.bin");
		}catch (Throwable t){
			DebugLog.log("读取手机存储中的内容时发生异常1", t);
		}finally{
			try{
				// The file is truncated only after a successful read. If it did not exist,
				// this creates it empty.
				if (contentAllCacheFile != null){
					pWriter = new PrintWriter(new FileWriter(phoneStorageRootDir + "mydata.bin", false));
					pWriter.flush();
				}
			}catch (Throwable e){
				DebugLog.log("读取手机存储中的内容时发生异常2", e);
			}finally{
				if(pWriter != null) pWriter.close();						
			}
		}
		return contentAllCacheFile == null ? "" : contentAllCacheFile;
	}
	
	/**
	 * Reads phoneStorageRootDir plus the name, which is the getFilesDir directory that
	 * openFileOutput also uses, so files written by writePhoneFile can be read here. Returns ""
	 * for a missing or zero-length file and null when reading throws.
	 */
	private static String readPhoneFile(String fileName){
		FileInputStream fis = null;
		String result = "";
		try{
			File phoneFile = new File(phoneStorageRootDir+fileName);
			if(!phoneFile.exists()){
				return "";
			}
			fis = new FileInputStream(phoneFile);
			int length = fis.available();
			if(length>0){
				byte [] buf = new byte[length];
				fis.read(buf);
				// Decodes with the platform default charset, unlike the UTF-8 decoding on the SD
				// path.
				String _tmp = new String(buf);
				lastReadContent = _tmp;
				if(_tmp.equals("")){
					return "";
				}
				return lastReadContent;
			}
		}catch(Throwable e){
			DebugLog.log("读取手机存储中的内容时发生异常", e);
			result = null;
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * 推荐结果缓存
	 * 
	 */
	public final boolean cacheRecomResult(String tag, String recomResultContent){
		 // On the SD card this overwrites cacheDir/myrecom/recom_<tag>.txt as UTF-8, and freshness
		 // is judged later by the file's modified time. In internal storage a "time:<millis>"
		 // header line is put in front and the file is deleted and written again. Returns false
		 // when neither storage is ready or the write fails.
		 try{
			 if(sdCardReady){
				// 打开文件
					String recomDir = cacheDir + recomDirName + File.separator;
					File tmpDir = new File(recomDir);
					if (!tmpDir.exists()){
						tmpDir.mkdirs();
					}
					OutputStreamWriter osw = null;
					try{
					 osw = new OutputStreamWriter(
							 new FileOutputStream(new File(recomDir+"recom_"+tag+".txt")), "UTF-8");
					 osw.write(recomResultContent);
					 osw.flush();
					 return true;
					}catch (Throwable t){
						DebugLog.log(t.toString());
					}finally{
						// An exception from close here is caught by the outer catch, which logs it
						// and returns false.
						if(osw!=null) osw.close();
					}
				 
			 }else if(phoneStorageReady){
				//保存时间
				 long saveTime = System.currentTimeMillis();
				//内容
				 recomResultContent = "time:"+String.valueOf(saveTime)+"\n"+recomResultContent;
				String fileName = "recom_"+tag+".txt";
				context.deleteFile(fileName);
				return writePhoneFile(fileName, recomResultContent);
			}
		}catch(Throwable e){
			DebugLog.log("cacheRecomResult failed...", e);
		}
		
		 return false;
	}

	/**
	 * 
	 * 读取推荐结果缓存，存在则返回，未见则返回空字符串
	 * 
	 */
	public final String loadRecomResult(String tag){
		// Returns the cached text with line breaks removed, or "" when there is no fresh entry or
		// reading fails.
		StringBuilder strEncoded = new StringBuilder();
		try{
			if(sdCardReady){
				// 打开文件
				String recomDir = cacheDir + recomDirName + File.separator;
				File tmpDir = new File(recomDir);
				if (!tmpDir.exists()){
					tmpDir.mkdirs();
				}
				
				//清理掉5分钟以前的推荐结果文件
				cleanOldRecomFiles(recomDir, "recom_");
				
				
				File tmpFile = new File(recomDir+"recom_"+tag+".txt");
				if(tmpFile.exists()){
					BufferedReader bos = null;
					try {
						bos = new BufferedReader(
							    new InputStreamReader(
							    new FileInputStream(tmpFile),"UTF-8"));
						boolean bufferNULL = false;
						while( !bufferNULL )
						 {
						 String t = bos.readLine();
						 if( t == null )
							 bufferNULL = true;
						 else 
							 strEncoded.append(t);
						 }
					} catch (Throwable e) {
						DebugLog.log("loadWhenCachedRecomResultValid get for recomtag:"+tag+" from sdcard error." , e);
					}finally{
						if(bos != null){
							try{
								bos.close();
							}catch(Throwable e){
								e.printStackTrace();
							}
						}
					}
					
				}
				
				
				
			}else if(phoneStorageReady){
				long nowTime = System.currentTimeMillis();
				String fileName = "recom_"+tag+".txt";
				String content = readPhoneFile("recom_"+tag+".txt");
				// The first line must be the "time:" header, otherwise "" is returned; the age is
				// counted in whole minutes, e.g. a file saved 7 minutes ago gives 7 > 5, so it is
				// deleted and "" is returned.
				if(content.length()>10){
					String[] contentArr = content.split("\n");
					if(contentArr[0].startsWith("time:")){
						String time = contentArr[0].substring("time:".length());
						// A header that does not parse as a long throws to the outer catch, and
						// the method returns an empty result.
						if((nowTime - Long.parseLong(time))/60000>5){ //大于5分钟
							//过期，删除
							try{
								context.deleteFile(fileName);
							}catch(Throwable e){
								e.printStackTrace();
							}
							return "";
						}else{
							// Starts at index 1 to skip the header; the remaining lines are joined
							// with no separator, as on the SD path.
							for(int i=1; i<contentArr.length; i++){
								strEncoded.append(contentArr[i]);
							}
						}
					}
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return strEncoded.toString();
	}
	
	
	/**
	 * 
	 * 清理过期的推荐结果缓存
	 * 
	 */
	private static void cleanOldRecomFiles(String recomDir, String string) {
		 // Keeps files that RecomFileFilter accepts for the given prefix. Age is in whole minutes,
		 // so a file 5m59s old gives 5 and is kept, while one 6 minutes old gives 6 and is
		 // deleted.
		 long nowTime = System.currentTimeMillis();
		 File tmpDir = new File(recomDir);
		 try{
			 if(tmpDir.exists()){
				      File [] files = tmpDir.listFiles(new RecomFileFilter(string)); 
						for(File file 	:files){
							long fileTime = file.lastModified();
							if((nowTime-fileTime)/60000 >5){ //大于5分钟就删除文件
								try{
									file.delete();
								}catch(Throwable e){
									e.printStackTrace();
								}
							}
						}	 
			 }
		 }catch (Throwable t){
			 DebugLog.log("清理多长时间以前的文件过程中出现该异常"+t);
		 }
		
	}
	
	/**
	 * 
	 * 判断SD卡是否已挂载
	 * 
	 */
	private static boolean isSdCardMounted(){
		// Only MEDIA_MOUNTED counts; any other state, or an exception, gives false.
		boolean ismounted = false;
		try{
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				ismounted = true;
			}
		}catch (Throwable t){
			DebugLog.log("判断SDCard时异常", t);
		}
		return ismounted;
	}
	
	
	/**
	 * 
	 * 初始化或者定时刷新存储根路径            
	 * 
	 */
	private static void refreshStorageRoots(){
		// When the card is not mounted, sdCardRootDir keeps its previous value; callers rely on
		// sdCardReady to skip it.
		try{
			sdCardReady = isSdCardMounted();
			//首先设置一个根目录，例如/mnt/sdcard/
			if(sdCardReady==true){
				String path = Environment.getExternalStorageDirectory().getPath();
				if(path!=null){
					path = path.trim();
					if(!(path.endsWith(File.separator))){
							path += File.separator;
					}
					sdCardRootDir = path;
				}else{
					sdCardRootDir = "";
				}
			}
		}catch (Throwable t){
			sdCardReady = false;
			DebugLog.log("检查 sd卡是否mount失败", t);
		}
		try{
			phoneStorageReady = AndroidUtils.isPhoneRooted();
			//存放日志文件的文件夹，注意结尾要有/
			if(phoneStorageReady==true){
				// Requires appContext, which the constructor sets before calling this method.
				String fileDirPath = appContext.getFilesDir().getPath();
				if(fileDirPath != null){
					fileDirPath = fileDirPath.trim();
					if(!(fileDirPath.endsWith(File.separator))){
						fileDirPath += File.separator;
					}
					phoneStorageRootDir = fileDirPath;
				}else{
					phoneStorageRootDir = "";
				}
			}
		}catch (Exception e){
			phoneStorageReady = false;
			DebugLog.log("检查手机是否root失败", e);
		}
		DebugLog.log("SD卡存储支持："+sdCardReady+"手机内存支持："+phoneStorageReady+",sdcard root:"+sdCardRootDir+",phoneRoot root:"+phoneStorageRootDir);
	}

	/**
	 * 
	 * 判断SD卡离线文件的记录条数是否达到发送条数限制
	 * 
	 */
	private boolean isSdCardCountReached(){
		// Counts the stored lines against the send limit minus one, because the record about to be
		// added makes the limit, e.g. a limit of 100 is met at 99 lines. A missing file or a
		// failed read gives false.
		String allLines = null;
		FileInputStream bis = null;
		try{
			File tmpDir = new File(cacheDir);
			if (!tmpDir.exists()){
				tmpDir.mkdirs();
			}
			// 用一个固定的文件名，读取所有的记录
			File tmpFile = new File(cacheDir + "mydata.bin");
			if (!tmpFile.exists()){
				return false;
			}
			bis = new FileInputStream(tmpFile);
			byte[] encoded = new byte[bis.available()];
			bis.read(encoded);
			allLines = EncodingUtils.getString(encoded, "UTF-8");
		}catch (Throwable t){
			t.printStackTrace();
		}finally{
			if (bis != null){
				try {
					bis.close();
				} catch (Throwable e) {
					DebugLog.log("_readLine2SDCardStorage异常", e);
				}
			}
		}
		if (allLines == null){
			return false;
		}
		// An empty file splits to one empty element, so it counts as one line.
		int count = allLines.split("\n").length;
		// A send limit that is not an integer throws NumberFormatException to the caller.
		if(count>=(Integer.parseInt(SendLimitConfig.getSendLimit())-1)){ //此条日志加进去一个就得发了
			DebugLog.log("满足发送条数限制，发送......");
			return true;
		}else{
			return false;
		}
	}
	
	 //判断离线日志条数是否达到发送条数限制
	public final synchronized boolean shouldSendStorage(String senLogMode){
		// The mode argument is only logged. The SD or internal file is chosen the same way as in
		// readOfflineRecords, and reading it here does not clear it.
		String allLines;
		int count = 0;
		DebugLog.log("_readAllStorage"+senLogMode+",issdok:"+sdCardReady+",sdroot:"+sdCardRootDir);
		if(sdCardReady && sdCardRootDir != null && sdCardRootDir.length() > 0 && !sdCardRootDir.equalsIgnoreCase("null")){
			DebugLog.log("read sdcard...._readAllStorage");
			return isSdCardCountReached();
		}else{
			if(phoneStorageReady && context != null){
				DebugLog.log("read phone storag...._readAllStoragee");
				allLines = readPhoneFile("mydata.bin");
				// A missing or empty file gives "", which still counts as one line; a read error
				// gives null and a count of zero.
				count = allLines == null ? 0 : allLines.split("\n").length;
				System.out.println(count+"--------------------------------------------------------------------");
				if(count>=(Integer.parseInt(SendLimitConfig.getSendLimit())-1)){ //此条日志加进去一个就得发了
					DebugLog.log("满足发送条数限制，发送......");
					return true; 
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
	}
}
