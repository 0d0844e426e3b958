/*
 * Collects unrelated static helpers: HTML mail sending through commons-email with server settings
 * from Config, text formatting of passwords, seconds, numbers and IPv4 addresses, a date-range
 * builder, an HTTP GET fetch, a keyed MD5 digest and a log-file pass. The log pass runs
 * readAndOperateLog, which fills in defaults, then logAnalyze, which copies the source with
 * copyFile and splits each line of the copy through operateOneLine. ifNull is the empty test
 * behind those defaults. WebEmailContent is an inner, non-static holder whose subject, content and
 * attachment path feed the second sendMail, so creating one needs an enclosing EmailUtil instance.
 */
package com.galtaro.hf.utils.common;

import com.hisunsray.commons.res.Config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.HtmlEmail;

/**
 * 
 *         功能说明：发送邮件工具类
 * 
 */
public class EmailUtil {
	/**
	 * 
	 * 发送中文HTML邮件，服务器与发件人从配置文件读取
	 */

	public static boolean sendMail(List toEmails,List toBccEmails, String subject, String content) {
		// A null or empty recipient list returns false without contacting the server; otherwise
		// the result is true unless any step, send included, throws.
		if(toEmails!=null &&toEmails.size()>0){
		boolean isSuccess = true;
		try {
			HtmlEmail email = new HtmlEmail();
			email.setCharset("UTF-8");
			// Host, login, password, sender address and sender name are all looked up through
			// Config on every call.
			String host = Config.getProperty("EMAILSERVERADDRESS");
			String user = Config.getProperty("EMAILSERVERNAME");
			String pass = Config.getProperty("EMAILSERVERPASSWORD");
			String from = Config.getProperty("EMAILSETFROM");
			String fromname = Config.getProperty("EMAILSETFROMNAME");
			email.setHostName(host);
			email.setAuthentication(user, pass);
			for(int i=0;i<toEmails.size();i++){
				email.addTo((String)toEmails.get(i));
			}
			if (toBccEmails != null && toBccEmails.size()>0) {
				for(int i=0;i<toBccEmails.size();i++){
					email.addBcc((String)toBccEmails.get(i));
				}
			}
			email.setFrom(from,fromname);
			email.setSubject(subject);
			// The content goes into the body as raw HTML, so any markup in it is rendered, not
			// escaped.
			email.setHtmlMsg("<html><head></head><body>"+content+"</body></html>");
			email.send();
		} catch (Exception e) {
			System.out.println("send error: "+e);
			isSuccess = false;
		}
		return isSuccess;
		}
		return false;
	}
	
	

	/**
	 * 富文本支持中文发送邮件，支持特殊字符及附件
	 */
	public static boolean sendMail(List toEmails,List toBccEmails,WebEmailContent content) {
		// isSuccess starts true and only the catch clears it; a null or empty toEmails skips the
		// try and returns false.
		boolean isSuccess = true;
		if (toEmails != null &&toEmails.size()>0) {
		try {
			EmailAttachment attachment = null;
			// content is dereferenced inside the try, so a null content ends in the catch and
			// returns false.
			String attachpath = content.getAttachpath();
			HtmlEmail email = new HtmlEmail();
			// 文件分割符号
			String separator = System.getProperty("file.separator");
			//附件处理
			if (attachpath != null && !attachpath.equals("")) {
				attachment = new EmailAttachment();
				// 附件中文处理
				String fileName = "";
				// The attachment name is the text after the last platform file separator, e.g. a
				// path ending in /reports/q1.xls gives q1.xls; with no separator the whole path is
				// used.
				fileName = attachpath.substring(attachpath
						.lastIndexOf(separator) + 1);
				//将特殊字符进行编码
				fileName = MimeUtility.encodeText(fileName);
				// MimeUtility.encodeText turned a non-ASCII name into an RFC 2047 encoded word so
				// it can travel in mail headers; a plain ASCII name comes back unchanged.
				attachment.setPath(attachpath);
				attachment.setDisposition(EmailAttachment.ATTACHMENT);
				attachment.setDescription(fileName);
				attachment.setName(fileName);
				email.attach(attachment);
			}
			email.setHostName(Config.getProperty("EMAILSERVERADDRESS"));//服务器地址
			email.setAuthentication(Config.getProperty("EMAILSERVERNAME"),Config.getProperty("EMAILSERVERPASSWORD")); //验证用户名和密码
			//内容中文处理
			email.setCharset("GB2312");
			for(int i=0;i<toEmails.size();i++){
				email.addTo((String)toEmails.get(i));
			}
			if (toBccEmails != null && toBccEmails.size()>0) {
				for(int i=0;i<toBccEmails.size();i++){
					email.addBcc((String)toBccEmails.get(i));
					
				}
			}
			// Unlike the other overload, sender address and name are fixed here instead of read
			// from Config.
			email.setFrom("mail@sender.example", "示例科技");
            email.setCharset("GB2312");
			email.setSubject(content.getSubject());
			//正文支持HTML格式
			email.setHtmlMsg("<html><head></head><body>"+content.getContent()+"</body></html>");
			email.send();  
		} catch (Exception e) {
			isSuccess = false;
			System.out.println("send error: "+e.toString());
		   }
		return isSuccess;
		}
		return false;
	}

	
	/**
	 * 隐藏密码
	 * @param pwd 密码
	 * @return
	 */
	public static String hiddenPwd(String pwd){
		String ret="";
		
    	// Null or empty input gives an empty string, and any length up to 4 gives the fixed mask
    	// ****.
    	if(pwd==null||pwd.equals("")){
    		return "";
    	}
    	int i=pwd.length();
    	if(i>4||i<=0){
    		if(i<=0){
    			ret="****";
    		}else{
    			// Even length i keeps i/2-2 leading and trailing characters around four stars,
    			// e.g. "abcdef" gives "a****f" and "abcdefgh" gives "ab****gh".
    			if(i%2==0){
        			ret+=pwd.substring(0,i/2-2);
        			ret+="****";
        			ret+=pwd.substring(i/2+2);
        		}else if(i%2!=0){
        			// Odd length uses integer division and five stars, e.g. "abcdefg" gives
        			// "a*****g" and a five-character value gives just "*****".
        			ret+=pwd.substring(0,(int)(Math.floor(i/2)-2));
        			ret+="*****";
        			ret+=pwd.substring((int)(Math.floor(i/2)+3));
        		}	
    		}
		}else{
			ret="****";
		}
    	return ret;
	}
	
	/**
	 * 将秒化成小时分钟秒
	 * @param sec 秒
	 * @return
	 */
	public static String changeSecToHhMmSs(String sec){
		String relt = sec;
		// Null, blank and "0" are returned as given; "3725" becomes 1:2:5, with no zero padding on
		// any field.
		if(sec != null && !"".equals(sec.trim()) && !"0".equals(sec.trim())){
			try{
				int totalSS = Integer.parseInt(sec.trim());
				int hh = totalSS / 3600;
				int mm = (totalSS - hh*60*60)/60  ;
				int ss = totalSS - hh*60*60 - mm*60;
				
				relt = hh + ":" + mm +":" + ss;
			}catch(Exception e){
				relt = sec;
			}
			
			
		}
		return relt;
	}
	/**
	 * 抓取网页内容
	 * @param url
	 * @return
	 */
	public static String HttpGet(String url){ 
		 // 构造HttpClient的实例 
        HttpClient httpClient = new HttpClient(); 
        // 创建GET方法的实例 
        GetMethod getMethod = new GetMethod(url); 
        String html="";
        try { 
         // 执行getMethod 
         int statusCode = httpClient.executeMethod(getMethod); 
         // A non-200 status is only logged; the body is still read and returned.
         if (statusCode != HttpStatus.SC_OK) {
        	 System.err.println("Method failed: " 
             + getMethod.getStatusLine()); 
         }
         
        // 读取内容 
         byte[] responseBody = getMethod.getResponseBody(); 
        // 处理内容 
         html=new String(responseBody); 
         // The body was decoded with the platform default charset, and is also echoed to standard
         // output.
         System.out.println(html); 
        } catch (Exception e) {
        	// Any failure leaves html as the empty string, which is what the caller receives.
        	System.err.println("页面无法访问"); 
        } finally {
         // 释放连接 
         getMethod.releaseConnection(); 
        } 
		return html;
	}
	
	/**
	 * 将不同时间段保存为时间系列
	 * @param beginDate
	 * @param endDate
	 * @param dateList
	 * @return
	 */
	public static List<String> ChangeDateSplit(String beginDate, String endDate, List<String> dateList) {
		// Returns beginDate, then each listed date strictly between the bounds in list order, then
		// endDate, e.g. bounds day 1 and day 10 with list [day 5, day 12, day 10] give [day 1, day
		// 5, day 10].
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		List<String> relt = new ArrayList<String>();
		// With a null or empty list the two bounds are returned without being parsed.
		if(dateList!=null && !dateList.isEmpty()){
			try {
				for(int i =0 ; i < dateList.size() ; i++){
					Date currDate = f.parse(dateList.get(i));
					
					if((currDate.compareTo(f.parse(beginDate)) > 0 && currDate.compareTo(f.parse(endDate)) < 0)){
						
					}else{
						// Out-of-range entries, and entries equal to a bound, are nulled in the
						// caller's own list, which then also receives the bounds at both ends, so
						// the caller sees these changes.
						dateList.set(i, null);
						
					}
					
				}
				dateList.add(0, beginDate);
				dateList.add(dateList.size(), endDate);
				// Nulls are skipped, leaving only the bounds and the kept dates.
				for(int j = 0 ; j < dateList.size() ; j++){
					 String currDate = dateList.get(j);
					 if(currDate != null){
						 relt.add(currDate);
					 }
				}
			} catch (ParseException e) {
				// Parsing happens only in the first loop, so relt is still empty when a parse
				// failure returns it.
				e.printStackTrace();
			}
		}else{
			relt.add(beginDate);
			relt.add(endDate);
		}
		return relt;
	}
	
	/**
	 * 解决科学记数法问题，数值转化成字符型在计算的时候，将科学记数法转化为数值型进行计算 
	 * @param number 为转换的对象
	 * <p>use（result） 将数值进行转化，防止出现科学记数法</p>
	 */ 
	public static String dealNumber(String number){//处理异常数字
		String result = number;
		// Only an unsigned mantissa with a fraction and a non-negative exponent matches, such as
		// 1.2345678E3; anything else is returned as given.
		Pattern pattern = Pattern.compile("^\\d+\\.\\d+E\\d+$");
		if(pattern.matcher(result).matches()){
			String length = result.replaceAll("^\\d+\\.\\d+E", "");//去除字符串头部多余字符串，保留E之后数值
			int len = Integer.valueOf(length);
			result = result.replaceAll("E-?\\d+$", "");//保留字符串E前剩余结果：去除E之后数值以及E
			result = result.replace(".", "");//去除.号，保留数字
			while(result.length() < len+1) result += "0";//位数不足时补零
			// The dot is re-inserted len+1 digits in after zero padding: 1.2345678E3 gives
			// 1234.5678, while 1.23E5 pads to 123000 and gets no dot.
			String beforeDot = result.substring(0, len+1);
			String endDot = result.substring(len+1);
			if(!"".equals(endDot)){
			    result = beforeDot + "." + endDot;
			}
		}
		return result;
	}
	
	public static void main(String[] args) {		
		
		// parseInt rejects this decimal string, so the input is printed unchanged.
		System.out.println(changeSecToHhMmSs("794805.999999999999999999999999999999996"));
		EmailUtil t = new EmailUtil();
		// The inner class is non-static, so it is created through an EmailUtil instance.
		t.new WebEmailContent();
	}

	
	
    /**
     * Plain holder for one mail record; the second sendMail reads only its subject, content and
     * attachment path.
     */
    class WebEmailContent {
		private String emailId;// 主键ID
		private String subject;// 主题
		private String isActive;
		private String submitTime;// 提交时间
		private String startTime;// 开始时间
		private String content;// 内容
		private String attachpath;// 附件
		private String isSend;// 是否发送
		
		public WebEmailContent(){}
		
		
		public void setEmailId(String emailId){
			this.emailId = emailId;
		}
		
		public void setSubject(String subject){
			this.subject = subject;
		}
		
		public void setIsActive(String isActive){
			this.isActive = isActive;
		}
		
		public void setSubmitTime(String submitTime){
			this.submitTime = submitTime;
		}
		
		public void setStartTime(String startTime){
			this.startTime = startTime;
		}
		
		public void setContent(String content){
			this.content = content;
		}
		
		public void setAttachpath(String attachpath){
			this.attachpath = attachpath;
		}
		
		public void setIsSend(String isSend){
			this.isSend = isSend;
		}
		
		public String getEmailId(){
			return emailId;
		}
		
		public String getSubject(){
			return subject;
		}
		
		public String getIsActive(){
			return isActive;
		}
		
		public String getSubmitTime(){
			return submitTime;
		}
		
		public String getStartTime(){
			return startTime;
		}
		
		public String getContent(){
			return content;
		}
		
		public String getAttachpath(){
			return attachpath;
		}
		
		public String getIsSend(){
			return isSend;
		}
    }


	/**
	 * 将IP转换为每段补足三位的数字串，非法IP返回"-1"
	 * @param ip
	 * 0.0.255.255 return 000000255255
	 * @return return 000255255255
	 */
	public static String formatIpToStr(String ip) {
		if(ip == null){
			return "-1";
		}
		if(ip.indexOf(".") ==-1){
			return "-1";
		}
		
		String[] ipSplit = null;
		String temp="";
		if(ip!=null && ip.indexOf(".") != -1){
			ipSplit = ip.split("\\.");
			int leg = ipSplit.length;
			if(leg!=4){
				return "-1";
			}
			// Valid input is exactly four dot-separated parts of at most three characters, each
			// parsing to 0-255; an empty part, as in 1..2.3, fails parseInt and also gives -1.
			for(int i=0; i<leg;i++){
				String currIp = ipSplit[i];
				if(currIp.length()>3){
					return "-1";
				}
				try{
					int intIp = Integer.parseInt(currIp);
					if(intIp>255 || intIp<0){
						return "-1";
					}
				}catch(Exception e){
					return "-1";
				}
				
				temp = temp + right("000" + currIp,3);
			}
		}
		
		return temp;
	}
	
	/**
	 * Returns the last pos characters by reversing, taking the first pos and reversing back; s
	 * must be at least pos long or substring throws.
	 */
	public static String right(String s, int pos)
	  {
	    String reversed = new StringBuffer(s).reverse().toString();
	    String reversedTail = reversed.substring(0, pos);
	    StringBuffer sb = new StringBuffer(reversedTail); 
	    return new String(sb.reverse());
	  }
	
	/**
	 * 读取文件并进行导入操作
	 * @param map 参数
	 * <p>1 splitCharacter 为分割符号 2 linesOnce一次性处理几条 3 fileFrom源文件 4 fileTo目标文件</p>
	 * @throws Exception 没有源文件参数抛出异常
	 */
	public static void readAndOperateLog(Map<String,String> map)throws Exception{ 
		// When a map is given, every default is replaced by its value, so a map without fileFrom
		// leaves it null and the check below throws.
		String splitCharacter = "";//分割符号
		String linesOnce = "";//一次性处理多少条日志
		String fileFrom = "E:\\test.txt";//从哪里读取文件
		String fileTo = "";//文件放到什么位置
		if(map!=null){
			splitCharacter = map.get("splitCharacter");
			linesOnce = map.get("linesOnce");
			fileFrom = map.get("fileFrom");
			fileTo = map.get("fileTo");
		}
		// Missing values default to a - separator and batches of 20000 lines.
		if(ifNull(splitCharacter)){
			splitCharacter = "-";
		}
		if(ifNull(linesOnce)){
			linesOnce = "20000";
		}
		if(ifNull(fileFrom)){
			throw new Exception("源文件不能为空");
		}
		if(ifNull(fileTo)){
			// Without fileTo, the copy sits beside the source with _copy before the extension,
			// e.g. app.log becomes app_copy.log; a name with no dot is rejected.
			int indexDot = fileFrom.lastIndexOf(".");
			if(indexDot==-1){
				throw new Exception("请输入完成的文件路径和名称,包括扩展名!");
			}
			fileTo = fileFrom.substring(0,indexDot)+"_copy"+fileFrom.substring(indexDot);
			
		}
		
		Map<String,String> mapAnalyze = new HashMap<String,String>();
		mapAnalyze.put("splitCharacter",splitCharacter);
		mapAnalyze.put("linesOnce",linesOnce);
		mapAnalyze.put("fileFrom",fileFrom);
		mapAnalyze.put("fileTo",fileTo);
		// The parsed lines stay inside logAnalyze; this method returns nothing to its caller.
		logAnalyze(mapAnalyze);
	}
	
	
	public static List logAnalyze(Map<String,String> map){
		List logInfo = new ArrayList();
		String splitCharacter = "";//分割符号
		String linesOnce = "";//一次性处理多少条日志
		String fileFrom = "";//从哪里读取文件
		String fileTo = "";//文件放到什么位置
		
		if(map!=null){
			splitCharacter = map.get("splitCharacter");
			linesOnce = map.get("linesOnce");
			fileFrom = map.get("fileFrom");
			fileTo = map.get("fileTo");
		}
		// linesOnce must be numeric text: null or non-numeric throws NumberFormatException before
		// any file work, and 0 throws ArithmeticException at the modulo once a line is read.
		int linesOnceInt = Integer.parseInt(linesOnce);
		int lineread = 0;//已读取的行数
		FileReader fr = null; //定义输入流
		try {
			Map<String,String> mapCopy = new HashMap<String,String>();
			mapCopy.put("fileFrom",fileFrom);
			mapCopy.put("fileTo",fileTo);
			// From here on only the copy at fileTo is read; copyFile reports problems through its
			// returned string.
			copyFile(mapCopy);//操作前备份源文件，防止改动过程出错，导致源文件不可恢复！
			fr=new FileReader(fileTo); 
			BufferedReader br=new BufferedReader(fr);
			String line = null;
			int listNum = 0;//记录第几个list
			try {
				while((line = br.readLine())!=null){
					lineread++;
					Map<String,String> mapOneLine = new HashMap<String,String>();
					mapOneLine.put("splitCharacter",splitCharacter);
					String[] oneLine = operateOneLine(mapOneLine,line);
					logInfo.add(oneLine);
					// Whenever lineread reaches a multiple of linesOnceInt the list is cleared, so
					// the result holds only lines after the last full batch: linesOnce 3 with 7
					// lines returns just the seventh.
					if((lineread%linesOnceInt)==0){
						listNum++;
						//每满一批清空已收集的数据
						logInfo.clear();
					}
				}
				br.close(); //关闭文件输入流
				fr.close(); //关闭文件
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		

		return logInfo;
	}
	
	
	/**
	 * 复制文件
	 * @param map 参数
	 * <p>1 fileFrom 源文件 2 fileTo 目标文件</p>
	 * @return异常提醒
	 */
	public static String copyFile(Map<String,String> map){
		String errorInfo = "";//系统错误信息方法执行是否成功
		String fileFrom = "";//源文件
		String fileTo = "";//目标文件
		
		if(map!=null){
			fileFrom = map.get("fileFrom");
			fileTo = map.get("fileTo");
		}
		// An empty string means success; a null map leaves both paths empty and returns the
		// source-path message.
		if("".equals(fileFrom)){
			errorInfo = "复制源文件路径和文件名为空!";
			return errorInfo;
		}
		if("".equals(fileTo)){
			errorInfo = "复制到文件路径和文件名为空!";
			return errorInfo;
		}
		
		FileInputStream fis = null;//创建一个FileInputStream对象
		FileOutputStream fos = null;//创建一个FileOutputStream对象

		byte[] buff = new byte[1024] ;//创建每次输入的大小
		int readed = -1; 
		try { 
			// Nested catches let the message tell a missing source from a destination that cannot
			// be created; other IO errors are only logged and still return an empty string.
			try {
				fis = new FileInputStream(fileFrom);//file为输入的源文件
				try {
					fos = new FileOutputStream(fileTo);//outputFile为输出的新文件
					// Copies in 1024-byte chunks until read returns -1 at end of file.
					while ((readed = fis.read(buff)) > 0) { 
						fos.write(buff, 0, readed); 
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					errorInfo = "无法复制到指定地址!";
				} catch (IOException e) {
					e.printStackTrace();
				} 
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				errorInfo = "系统找不到指定文件!";
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} finally { 
			// Both streams are closed here whether or not copying finished.
			try {
				if(fis!=null){
					fis.close();
				}
				if(fos!=null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		return errorInfo;
	}
	
	
	/**
	 * 对每一行日志进行操作
	 * @param map
	 *<p>1 splitCharacter为分割符号</p>
	 * @param line 为每次处理的日志内容
	 * @return 分割之后的字段集合
	 */
	public static String[] operateOneLine(Map<String,String> map,String line){
		String splitCharacter = "";//分割符号
		if(map!=null){
			splitCharacter = map.get("splitCharacter");
		}
		// split treats splitCharacter as a regular expression, so characters such as | or . need
		// escaping, and trailing empty fields are dropped.
		String[] splitCharacters = line.split(splitCharacter);
		return splitCharacters;
	} 
	
	/**
	 * 判断字符串是否为空("",null)
	 * @param str
	 * @return true為空，false為非空
	 */
	public static boolean ifNull(String str){
		// True only for null or the empty string; whitespace-only text counts as non-empty.
		if(!"".equals(str) && str !=null){
			return false;
		}
		return true;
	}
	
	/**
     * 调用进行MD5计算
     * @param strSrc 计算字符串，key 计算密钥
     */
	public static String getKeyedDigest(String strSrc, String key) {
		try {
			// Updating with strSrc and then calling digest(key) hashes the UTF-8 bytes of strSrc
			// followed by key, i.e. plain MD5 of the concatenation.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(strSrc.getBytes("UTF8"));
			
			String result = "";
			byte[] temp;
			
			temp = md5.digest(key.getBytes("UTF8"));
			for (int i=0; i<temp.length; i++) {
				// OR-ing with 0xffffff00 makes toHexString always give eight characters, and
				// substring(6) keeps the last two, so byte 0x0a becomes 0a and the result is 32
				// lowercase hex characters.
				result+=Integer.toHexString((0x000000ff & temp[i]) | 0xffffff00).substring(6);	
			}
			return result;
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, a null argument included, yields null.
		return null;
	}
}
