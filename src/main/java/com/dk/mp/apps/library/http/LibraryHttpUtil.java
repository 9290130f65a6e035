/*
 * Calls the library's REST endpoints through HttpClientUtil, turns each JSON reply into BookCard,
 * Book, BookRecord, Attation, String or Integer values, and returns them directly, so each call
 * blocks until its request finishes. Several list calls, and the detail call, also pass the raw
 * JSON to LibraryDBHelper.insertBook, keyed by the method name or, for details, by the book id.
 * Every public request method catches all exceptions, prints the stack trace and returns what it
 * had built so far: an empty object, a partial or empty list, an empty string or false. Items are
 * parsed by getBook and getBookRecord, which return null instead of throwing, so lists built from
 * them can hold null entries.
 */
package com.dk.mp.apps.library.http;

import android.content.Context;

import com.dk.mp.apps.library.db.LibraryDBHelper;
import com.dk.mp.apps.library.entity.Attation;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.apps.library.entity.BookCard;
import com.dk.mp.apps.library.entity.BookRecord;
import com.dk.mp.core.activity.alerm.Alerm;
import com.dk.mp.core.activity.alerm.AlermDBHelper;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 图书馆网络数据访问
 */
public class LibraryHttpUtil {

    /**
     * 获取借书证
     *
     * @return
     */
    public static BookCard getCard(Context context) {

        // Created before the request so the caller never gets null. It stays empty on a null
        // reply, and if a key is missing, the fields set before the failing getString keep their
        // values.
        BookCard bookCard = new BookCard();
        try {
            JSONObject jo = HttpClientUtil.getJsonByGet(context, "apps/libraryRest/index");
            if (jo != null) {
                JSONObject jdata = jo.getJSONObject("data");
                bookCard.setId(jdata.getString("id"));
                bookCard.setUserName(jdata.getString("userName"));
                bookCard.setLjcs(jdata.getString("ljcs"));
                bookCard.setYjcs(jdata.getString("yjcs"));
                bookCard.setZjzt(jdata.getString("zjzt"));
                bookCard.setQkje(jdata.getString("qkje"));
                bookCard.setGjts(jdata.getString("gqts"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return bookCard;
    }

    /**
     * 搜索图书
     *
     * @param name        书名
     * @param currentPage 页数
     * @param pageSize    每页条数
     * @return
     */
    public static PageMsg searchBooks(Context context, String name, int pageSize, int currentPage) {
        PageMsg data = new PageMsg();
        Map<String, String> map = new HashMap<String, String>();
        map.put("text", name);
        map.put("pageSize", String.valueOf(pageSize));
        map.put("currentPage", String.valueOf(currentPage));

        List<Book> list = new ArrayList<Book>();
        try {
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/searchBooks", map);
            if (jo != null) {
                data.setTotalPages(jo.getJSONObject("data").getInt("totalCount"));
                JSONArray ja = jo.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = ja.getJSONObject(i);
                    // getBook returns null for an item that lacks any expected key, and that null
                    // is still added, so callers may find null entries in the page.
                    Book book = getBook(json);
                    list.add(book);
                }

                // Runs only after every item has been read; if jo is null or an exception is
                // thrown first, the returned PageMsg keeps whatever list it was constructed with,
                // though totalPages may already be set.
                data.setList(list);
            }
            return data;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 当前借的书列表
     *
     * @return
     */
    public static List<BookRecord> getBorrowNow(Context context) {
        List<BookRecord> list = new ArrayList<BookRecord>();
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/getBorrowNow", map);
            if (jo != null) {

                JSONArray ja = jo.getJSONArray("data");

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = ja.getJSONObject(i);
                    // getBookRecord returns null for a malformed record or a failed alarm lookup,
                    // and the null is still added to the list.
                    BookRecord book = getBookRecord(context, json);
                    list.add(book);
                }
                // The raw array is cached under the key getBorrowNow only when it is non-empty, so
                // an empty reply leaves any earlier cached copy in place. The cached text is the
                // server's JSON, so records that parsed to null are still stored.
                if (ja.length() > 0) {
                    LibraryDBHelper dbHelper = new LibraryDBHelper(context);
                    dbHelper.insertBook("getBorrowNow", ja.toString());
                }


            }
            return list;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取推荐的图书
     *
     * @return
     */
    public static List<Book> getRecommendTop(Context context) {
        List<Book> list = new ArrayList<Book>();
        try {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/getRecommendTop", map);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("data");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = ja.getJSONObject(i);
                    Book book = getBook(json);

                    list.add(book);

                }
                // list.size() equals ja.length() at this point because every getBook result, null
                // or not, is added. The check therefore behaves like the one in getBorrowNow: an
                // empty reply skips the cache write.
                if (list.size() > 0) {
                    LibraryDBHelper dbHelper = new LibraryDBHelper(context);
                    dbHelper.insertBook("getRecommendTop", ja.toString());
                }

            }


            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * 获取热门搜索
     *
     * @return
     */
    public static List<String> getQueryTop(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/getQueryTop", map);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("data");
                for (int i = 0; i < ja.length(); i++) {
                    // JSONArray.getString coerces numbers and booleans to text, so non-string
                    // entries come out as strings rather than aborting the loop.
                    list.add(ja.getString(i));
                }
                if (list.size() > 0) {
                    LibraryDBHelper dbHelper = new LibraryDBHelper(context);
                    dbHelper.insertBook("getQueryTop", ja.toString());
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return list;

    }


    /**
     * 获取注意事项列表
     *
     * @return
     */
    public static List<Attation> getAttationList(Context context) {
        List<Attation> list = new ArrayList<Attation>();
        try {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/getAttationList", map);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("data");
                // Items are parsed inline rather than through a helper that returns null, so a
                // missing id or title throws, stops the loop, skips the cache write and leaves
                // only the items read before it.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = ja.getJSONObject(i);
                    Attation a = new Attation();
                    a.setId(json.getString("id"));
                    a.setTitle(json.getString("title"));
                    list.add(a);
                }
                if (list.size() > 0) {
                    LibraryDBHelper dbHelper = new LibraryDBHelper(context);
                    dbHelper.insertBook("getAttationList", ja.toString());
                }

            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取注意事项
     *
     * @param id
     * @return
     */
    public static String getAttation(Context context, String id) {
        // The empty string is the result both for a null reply and for any network or parse
        // exception, so callers cannot tell a failure from a blank note.
        String note = "";
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/getAttation", map);
            if (jo != null) {
                note = jo.getString("data");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return note;
    }

    /**
     * 热门推荐
     *
     * @param context
     * @param bookid
     * @return
     */
    public static boolean recommend(Context context, String bookid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bookid", bookid);
        try {
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/saveRecommendTop", map);
            if (jo != null) {
                // getBoolean throws when data is absent or cannot be read as a boolean; the catch
                // then turns that into false, the same result as a null reply.
                return jo.getBoolean("data");
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }


    /**
     * 借阅历史
     *
     * @param pageSize
     * @param currentPage
     * @return
     */
    public static PageMsg getBorrowHistory(Context context, int pageSize, int currentPage) {
        PageMsg data = new PageMsg();
        List<BookRecord> list = new ArrayList<BookRecord>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("currentPage", String.valueOf(currentPage));
        try {
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/getBorrowHistory", map);
            if (jo != null) {

                // Both the total and the list are read from the same nested data object; a missing
                // data, totalCount or list key throws and skips the loop and the cache write.
                data.setTotalPages(jo.getJSONObject("data").getInt("totalCount"));
                JSONArray ja = jo.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = ja.getJSONObject(i);
                    BookRecord book = getBookRecord(context, json);
                    list.add(book);
                }
                if (list.size() > 0) {
                    LibraryDBHelper dbHelper = new LibraryDBHelper(context);
                    // Every page passes the same key, getBorrowHistory, to insertBook, regardless
                    // of currentPage.
                    dbHelper.insertBook("getBorrowHistory", ja.toString());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike searchBooks, setList runs after the try block, so the result always carries a
        // list: the records parsed before any failure, or an empty list for a null reply.
        data.setList(list);
        return data;

    }

    /**
     * 图书详情
     * bookid 图书ID
     *
     * @return
     */
    public static Book getBookDetail(Context context, String bookid) {
        // Stays an empty Book on a null reply, but getBook replaces it with null when a detail key
        // is missing, so callers must handle both an empty object and null.
        Book book = new Book();
        Map<String, String> map = new HashMap<String, String>();
        map.put("bookid", bookid);
        try {
            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/getBookDetail", map);
            if (jo != null) {
                JSONObject json = jo.getJSONObject("data");
                book = getBook(json);
                if (book != null) {
                    LibraryDBHelper dbHelper = new LibraryDBHelper(context);
                    // Cached under the book id itself rather than a method name, so each book
                    // detail has its own key, and it is written only when parsing succeeded.
                    dbHelper.insertBook(bookid, json.toString());
                }

            }

        } catch (Exception e) {
            Logger.error("获取数据失败.");
            e.printStackTrace();
        }
        return book;
    }

    /**
     * 获取数量
     * ids 图书ID
     *
     * @return
     */
    public static List<Integer> getNums(Context context, String ids) {
        List<Integer> list = new ArrayList<Integer>();
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ids", ids);

            JSONObject jo = HttpClientUtil.getJsonByPost(context, "apps/libraryRest/getNums", map);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("data");
                for (int i = 0; i < ja.length(); i++) {
                    // getInt throws on an entry it cannot read as a number, which ends the loop
                    // and returns only the counts read before it, in the server's order.
                    list.add(ja.getInt(i));

                }
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;


    }

    /**
     * 将json转换为Book
     *
     * @param json
     * @return
     */
    public static Book getBook(JSONObject json) {
        // Reads twelve keys with getString, which throws on any missing key; the catch turns that
        // into a null result, so one absent field discards the whole book. zrz, cbd, cbz and zs
        // are never read here, and only jj passes through StringUtils.checkEmpty before it is
        // stored. The tp value is also logged at info level for every book parsed.
        Book book = new Book();
        try {
            book.setId(json.getString("id"));
            book.setTsm(json.getString("tsm"));
            book.setZz(json.getString("zz"));
            book.setCbs(json.getString("cbs"));
            book.setSy(json.getString("sy"));
            book.setBc(json.getString("bc"));
            book.setDj(json.getString("dj"));
            book.setYs(json.getString("ys"));
            book.setCbrq(json.getString("cbrq"));
            book.setZtbs(json.getString("ztbs"));
            book.setJj(StringUtils.checkEmpty(json.getString("jj")));
            book.setTp(json.getString("tp"));
            Logger.info("getBook" + json.getString("tp"));
        } catch (Exception e) {
            e.printStackTrace();
            book = null;
        }
        return book;
    }

    /**
     * Builds a BookRecord from six string keys, then sets alert to true only when AlermDBHelper
     * finds an Alerm stored under this record's id. A missing key or a failing alarm lookup makes
     * the whole result null. The context is used only for that lookup, and a new AlermDBHelper is
     * constructed for each record, so parsing a list of n records creates n helpers.
     */
    public static BookRecord getBookRecord(Context context, JSONObject jo) {
        BookRecord br = new BookRecord();
        try {
            br.setId(jo.getString("id"));
            br.setBook(jo.getString("book"));
            br.setJssj(jo.getString("jssj"));
            br.setYhsj(jo.getString("yhsj"));
            br.setState(jo.getString("state"));
            br.setTp(jo.getString("tp"));
            Logger.info("getBorrowNow" + jo.getString("tp"));
            AlermDBHelper dbHelper = new AlermDBHelper(context);
            Alerm alerm = dbHelper.getAlermByKey(br.getId());
            if (alerm != null) {
                br.setAlert(true);
            } else {
                br.setAlert(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            br = null;
        }
        return br;
    }


}
