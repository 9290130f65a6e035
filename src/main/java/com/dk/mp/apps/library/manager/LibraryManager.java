/*
 * Gives the library screens their data by combining network calls with JSON cached in the local
 * database. Most list methods check connectivity, optionally call the network, then parse the
 * cached JSON stored under a fixed key, such as "getBorrowNow" or "getQueryTop". Each parsed JSON
 * element becomes one entity. Parse and network exceptions are printed and caught, so callers get
 * an empty or partial list rather than an exception. The exception is planList, whose count
 * parsing is not guarded.
 */
package com.dk.mp.apps.library.manager;

import android.content.Context;

import com.dk.mp.apps.library.db.LibraryDBHelper;
import com.dk.mp.apps.library.entity.Attation;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.apps.library.entity.BookCard;
import com.dk.mp.apps.library.entity.BookRecord;
import com.dk.mp.apps.library.entity.Plan;
import com.dk.mp.apps.library.http.LibraryHttpUtil;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class LibraryManager {
	
	/**
	 * 获得一卡通信息
	 * @param context
	 * @return
	 */
	public static BookCard getCard(Context context) {
		return LibraryHttpUtil.getCard(context);
	}
	
	/**
	 * 获得图书的详细信息
	 * @param context
	 * @param bookid
	 * @return Book
	 */
	public static Book getBookDetail(Context context, String bookid){
		LibraryDBHelper h = new LibraryDBHelper(context);
		Book book = h.getBook(bookid);
		if(book == null && DeviceUtil.checkNet(context)){
			book = LibraryHttpUtil.getBookDetail(context, bookid);
		}
		return book;
	}
	
	/**
	 * 获得正在阅读的图书数据
	 * @param context
	 * @return List<BookRecord>
	 */
	public static List<BookRecord> getBorrowNow(Context context){
		List<BookRecord> list = new ArrayList<BookRecord>();
		// The return value of this network call is not used: the returned list is built only from
		// the JSON cached under "getBorrowNow", online or offline.
		if(DeviceUtil.checkNet(context)){
			LibraryHttpUtil.getBorrowNow(context);
		}
		try{
			String str = new LibraryDBHelper(context).getJson("getBorrowNow");
			if(StringUtils.isNotEmpty(str)){
				JSONArray array = new JSONArray(str);
				for (int i=0;i<array.length();i++) {
					JSONObject jo = array.getJSONObject(i);
					// Each array element becomes one record, so the list keeps the cached order; a
					// failing element stops the loop and returns the records parsed so far.
					BookRecord br = LibraryHttpUtil.getBookRecord(context,jo);
					list.add(br);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获得正在阅读的图书数据
	 * @param context
	 * @return List<BookRecord>
	 */
	public static List<BookRecord> getBorrowNowForDb(Context context){
		List<BookRecord> list = new ArrayList<BookRecord>();
		try{
			String str = new LibraryDBHelper(context).getJson("getBorrowNow");
			if(StringUtils.isNotEmpty(str)){
				JSONArray array = new JSONArray(str);
				for (int i=0;i<array.length();i++) {
					JSONObject jo = array.getJSONObject(i);
					BookRecord br = LibraryHttpUtil.getBookRecord(context,jo);
					list.add(br);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获得借阅历史
	 * @param context
	 * @param page 第几页
	 * @return PageMsg
	 */
	public static PageMsg getBorrowHistory(Context context, int page){
		// Online, pages are requested 20 records at a time, with page passed through unchanged.
		int pagesize = 20;
		PageMsg pagemsg = new PageMsg();
		if(DeviceUtil.checkNet(context)){
			pagemsg = LibraryHttpUtil.getBorrowHistory(context, pagesize, page);
		}else{
			// Offline, the page argument is ignored: every cached history record is returned as
			// one page, and the total is reported as 1 page.
			pagemsg.setTotalPages(1);
			List<BookRecord> list = new ArrayList<BookRecord>();
			try{
				String str = new LibraryDBHelper(context).getJson("getBorrowHistory");
				if(StringUtils.isNotEmpty(str)){
					JSONArray array = new JSONArray(str);
					for (int i=0;i<array.length();i++) {
						JSONObject jo = array.getJSONObject(i);
						BookRecord br = LibraryHttpUtil.getBookRecord(context,jo);
						list.add(br);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			pagemsg.setList(list);;
		}
		return pagemsg;
	}
	
	/**
	 * 获得推荐图书
	 * @param context
	 * @return List<Book>
	 */
	public static List<Book> getRecommendTop(Context context){
		// When online, the network list is returned; offline, the cached "getRecommendTop" entries.
		List<Book> list = new ArrayList<Book>();
		try{
			if(DeviceUtil.checkNet(context)){
				// A network exception jumps to the catch and returns the empty list without trying
				// the cache.
				return LibraryHttpUtil.getRecommendTop(context);
			}
			String str = new LibraryDBHelper(context).getJson("getRecommendTop");
			if(StringUtils.isNotEmpty(str)){
				JSONArray array = new JSONArray(str);
				for (int i=0;i<array.length();i++) {
					JSONObject jo = array.getJSONObject(i);
					Book b = LibraryHttpUtil.getBook(jo);
					list.add(b);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获得热门查询
	 * @param context
	 * @return List<String>
	 */
	public static List<String> getQueryTop(Context context){
		List<String> list = new ArrayList<String>();
		try{
			if(DeviceUtil.checkNet(context)){
				LibraryHttpUtil.getQueryTop(context);
			}
			String str = new LibraryDBHelper(context).getJson("getQueryTop");
			if(StringUtils.isNotEmpty(str)){
				JSONArray array = new JSONArray(str);
				for (int i=0;i<array.length();i++) {
					// Cached entries are plain strings, not objects, so they are read with
					// getString.
					list.add(array.getString(i));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获得关注的图书列表
	 * @param context
	 * @return List<Attation>
	 */
	public static List<Attation> getAttationList(Context context){
		List<Attation> list = new ArrayList<Attation>();
		try{
			if(DeviceUtil.checkNet(context)){
				LibraryHttpUtil.getAttationList(context);
			}
			String str = new LibraryDBHelper(context).getJson("getAttationList");
			if(StringUtils.isNotEmpty(str)){
				JSONArray array = new JSONArray(str);
				for (int i=0;i<array.length();i++) {
					JSONObject jo = array.getJSONObject(i);
					Attation b = new Attation();
					// Only the id and title fields are read; an element missing either throws,
					// ending the loop and keeping the items already added.
					b.setId(jo.getString("id"));
					b.setTitle(jo.getString("title"));
					list.add(b);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获得关注的图书详情列表
	 * @param context
	 * @return String
	 */
	public static String getAttation(Context context, String id){
		// Starting from an empty string makes the isNotEmpty checks below choose between the
		// network result and the cache.
		String json = "";
		try {
			if(DeviceUtil.checkNet(context)){
				json = LibraryHttpUtil.getAttation(context, id);
				if(StringUtils.isNotEmpty(json)){
					// Only a non-empty response is cached, under "getAttation" plus the id, so
					// each followed book has its own entry.
					new LibraryDBHelper(context).insertBook("getAttation"+id, json);
				}
			}
			// Falls back to the cache when offline or when the network returned nothing; an
			// exception in the network step skips this fallback and returns the empty string.
			if(!StringUtils.isNotEmpty(json)){
				json = new LibraryDBHelper(context).getJson("getAttation"+id);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} 
		return json;
	}
	
	/**
	 * 推荐图书
	 * @param context
	 * @return boolean
	 */
	public static boolean recommend(Context context, String idBook){
		boolean recommended = false;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("bookid", idBook);
		try {
			// The local recommendation record is written only after the network reports success;
			// any exception makes the method return false.
			recommended = LibraryHttpUtil.recommend(context, idBook);
			if(recommended){
				new LibraryDBHelper(context).insertRecommend(idBook);
			}
		}catch (Exception e) {
			e.printStackTrace();
			recommended = false;
		} 
		return recommended;
	}
	
	/**
	 * 获得我想要阅读的图书列表
	 * @param context
	 * @return List<Plan>
	 */
	public static List<Plan> planList(Context context){
		LibraryDBHelper db = new LibraryDBHelper(context);
		List<Plan> list = db.planList();
		//联网
		String idbooks = "";
		if(DeviceUtil.checkNet(context)){
			for (int i=0;i<list.size();i++) {
				if(i==0){
					idbooks += list.get(i).getIdBook();
				}else{
					idbooks += "," + list.get(i).getIdBook();
				}
			}
			List<Integer> numbers = LibraryHttpUtil.getNums(context, idbooks);
			// Counts are applied by position, so they are stored only when one count came back for
			// each plan; otherwise the cached counts are kept.
			if(list.size()==numbers.size()){
				for (int i=0;i<list.size();i++) {
					new LibraryDBHelper(context).updatePlan(list.get(i).getIdBook(), "", "", numbers.get(i)+"");
				}
			}
		}
		// Reloaded so the display strings below use the counts just stored.
		list = db.planList();
		for (int i=0;i<list.size();i++) {
			String num = "";
			// The stored count must parse as an integer. Above 10 it shows green with the count,
			// exactly 0 shows red, and anything else, e.g. "3", shows orange. After setNum the
			// plan's num holds this HTML, not a number.
			if(Integer.parseInt(list.get(i).getNum())>10){
				num = "<font color='#22ac38'>目前共有"+list.get(i).getNum()+"本可借</font>";
			}else if(Integer.parseInt(list.get(i).getNum())== 0){
				num = "<font color='red'>该书目前已被借完</font>";
			}else{
				num = "<font color='#ff9f08'>目前仅有"+list.get(i).getNum()+"本可借</font>";
			}
			list.get(i).setNum(num);
		}
		return list;
	}
	
}
