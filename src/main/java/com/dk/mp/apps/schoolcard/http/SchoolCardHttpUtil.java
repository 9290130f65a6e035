/*
 * Fetches school-card data from the server and turns each JSON reply into the app's entity
 * objects. Every method sends one request through `HttpClientUtil`, either as a GET with
 * parameters in the path or as a POST with a form map. It then reads the reply's "data" member
 * into lists or objects. Every exception is caught and printed. The caller gets an empty or partly
 * filled result, "" or false, so no method throws. No state is shared between calls.
 */
package com.dk.mp.apps.schoolcard.http;

import android.content.Context;

import com.dk.mp.apps.schoolcard.entity.CardCode;
import com.dk.mp.apps.schoolcard.entity.CardInfo;
import com.dk.mp.apps.schoolcard.entity.CardTransInfo;
import com.dk.mp.apps.schoolcard.entity.LoseInfo;
import com.dk.mp.apps.schoolcard.entity.Problem;
import com.dk.mp.apps.schoolcard.entity.Stats;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All methods are static except `listCardLoses` and the one-argument `getProblem`, which need an
 * instance.
 */
public class SchoolCardHttpUtil {

    /**
     * The three values are concatenated straight into the GET path; the map built below is not
     * sent. The result is a list of amount/time/type entries, empty when the reply is null or
     * "data" is missing.
     */
    public static List<CardTransInfo> listCardTrans(Context context ,String sTime ,String eTime ,String type){

        List<CardTransInfo> transInfos = new ArrayList<CardTransInfo>();
        Map<String ,String> map = new HashMap<String ,String>();
        map.put("sTime" ,sTime);
        map.put("eTime" ,eTime);
        map.put("type" ,type);
        try{
            Logger.info("apps/schoolCardRest/queryTrans?sTime="+sTime+"&eTime="+eTime+"&type="+type);
            JSONObject response = HttpClientUtil.getJsonByGet(context,"apps/schoolCardRest/queryTrans?sTime="+sTime+"&eTime="+eTime+"&type="+type);
            if (response != null) {
                // With org.json, `getJSONArray` throws when the key is absent or not an array.
                // That lands in the catch and yields the empty list rather than a null `array`.
                JSONArray array = response.getJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        CardTransInfo transInfo = new CardTransInfo();
                        JSONObject js = array.getJSONObject(i);
                        transInfo.setAmount(js.getString("amount"));
                        transInfo.setTime(js.getString("time"));
                        transInfo.setType(js.getString("type"));
                        // If a later element lacks "amount", "time" or "type", the exception ends
                        // the loop. The entries already added are still returned by the final
                        // return.
                        transInfos.add(transInfo);
                    }
                    return transInfos;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return transInfos;
    }

    /**
     * Asks the server for one page of lost-card records, sending pageSize, currentPage (the
     * pageIndex argument) and tag as POST form fields. Only the list of the returned `PageMsg` is
     * set here.
     */
    public PageMsg listCardLoses(Context context , String tag , int pageSize ,int pageIndex){
        PageMsg pageMsg = new PageMsg();
        List<LoseInfo> loses = new ArrayList<LoseInfo> ();
        Map<String,String> map = new HashMap<String, String>();
        map.put("pageSize",String.valueOf(pageSize));
        map.put("currentPage",String.valueOf(pageIndex));
        map.put("tag",tag);
        Logger.info("currentPage"+String.valueOf(pageIndex));
        Logger.info("tag"+tag);

        try{
            JSONObject response = HttpClientUtil.getJsonByPost(context, "apps/schoolCardRest/listLoses",map);
            if(response != null){
                Logger.info(response.toString());
                JSONArray array = response.getJSONArray("data");
                if(array != null){
                    for(int i = 0 ; i < array.length(); i ++){
                        LoseInfo lose = new LoseInfo();
                        JSONObject js = array.getJSONObject(i);
                        // Six fields are copied per record; id is not read, so it stays "" on
                        // every `LoseInfo` built here.
                        lose.setCreateTime(js.getString("createTime"));
                        lose.setGetNum(js.getString("getNum"));
                        lose.setGetUser(js.getString("getUser"));
                        lose.setLoseNo(js.getString("loseNo"));
                        lose.setLoseNum(js.getString("loseNum"));
                        lose.setLoseUser(js.getString("loseUser"));
                        loses.add(lose);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The list is set even after a failure, so callers get an empty or partly filled list,
        // never a null one.
        pageMsg.setList(loses);
        return pageMsg;
    }

    /**
     * Instance variant of `getProblem`: it reads the nested string data.problem from a plain GET.
     * On a null reply or any error it returns "".
     */
    public String getProblem(Context context){
        try{
            JSONObject response = HttpClientUtil.getJsonByGet(context, "apps/schoolCardRest/getProblem");
            if(response!=null){
                return response.getJSONObject("data").getString("problem");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same parsing as `queryTrans`, but the only filter is the month value, sent as a POST form
     * field.
     */
    public static List<CardTransInfo> queryByMonth(Context context,String month){
        List<CardTransInfo> transInfos = new ArrayList<CardTransInfo>();
        Map<String ,String> map = new HashMap<String ,String>();
        map.put("month" ,month);
        try{
            JSONObject response = HttpClientUtil.getJsonByPost(context, "apps/schoolCardRest/queryByMonth" ,map);
            if(response != null){
                JSONArray array = response.getJSONArray("data");
                if(array != null){
                    for(int i = 0 ; i < array.length() ;i++){
                        CardTransInfo transInfo = new CardTransInfo();
                        JSONObject js = array.getJSONObject(i);
                        transInfo.setAmount(js.getString("amount"));
                        transInfo.setTime(js.getString("time"));
                        transInfo.setType(js.getString("type"));
                        transInfos.add(transInfo);
                    }
                    return transInfos;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return transInfos;
    }

    /**
     * Same result shape as `listCardTrans`, but sTime, eTime and type go as POST form fields
     * instead of in the path.
     */
    public static List<CardTransInfo> queryTrans(Context context ,String sTime ,String eTime ,String type){
        List<CardTransInfo> transInfos = new ArrayList<CardTransInfo>();
        Map<String ,String> map = new HashMap<String ,String>();
        map.put("sTime" ,sTime);
        map.put("eTime" ,eTime);
        map.put("type" ,type);
        try{
            JSONObject response = HttpClientUtil.getJsonByPost(context, "apps/schoolCardRest/queryTrans", map);
            if(response != null){
                JSONArray array = response.getJSONArray("data");
                if(array != null){
                    for(int i = 0 ; i < array.length() ; i ++){
                        CardTransInfo transInfo = new  CardTransInfo();
                        JSONObject js = array.getJSONObject(i);
                        transInfo.setAmount(js.getString("amount"));
                        transInfo.setTime(js.getString("time"));
                        transInfo.setType(js.getString("type"));
                        transInfos.add(transInfo);
                    }
                    return transInfos;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return transInfos;
    }

    /**
     * Builds a `CardCode` per element of "data", taking id, name and time. The time argument is
     * appended to the GET path as a query parameter.
     */
    public static List<CardCode> getType(Context context ,String time){
        List<CardCode> types = new ArrayList<CardCode>();
        try{
            Logger.info("apps/schoolCardRest/getType?time="+time);
            JSONObject response = HttpClientUtil.getJsonByGet(context, "apps/schoolCardRest/getType?time="+time);
            if(response != null){
                JSONArray array = response.getJSONArray("data");
                if(array != null){
                    for(int i = 0; i < array.length() ;i++){
                        CardCode type = new CardCode();
                        JSONObject js = array.getJSONObject(i);
                        type.setId(js.getString("id"));
                        type.setName(js.getString("name"));
                        type.setTime(js.getString("time"));
                        types.add(type);
                    }
                    return types;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return types;
    }

    /**
     * Posts cardNo and reads data.months as strings, then data.income and data.outplay as ints,
     * into three separate lists. The lists are filled independently and their lengths are not
     * compared.
     */
    public static Stats getstats(Context context , String cardNo){
        Stats stats = new Stats();
        List<String> months = new ArrayList<String>();
        List<Integer> income = new ArrayList<Integer>();
        List<Integer> outplay = new ArrayList<Integer>();
        Map<String ,String> map = new HashMap<String,String>();
        map.put("cardNo" ,cardNo);
        try{
            JSONObject response = HttpClientUtil.getJsonByPost(context, "apps/schoolCardRest/getstats" ,map);
            if(response != null){
                Logger.info(response.toString());
                JSONObject data = response.getJSONObject("data");
                if(data != null){
                    // `getJSONArray` is called again on every pass and for every element, so each
                    // array is looked up repeatedly.
                    for(int i = 0 ; i < data.getJSONArray("months").length(); i ++){
                        months.add(data.getJSONArray("months").getString(i));
                    }
                    // Order matters on failure: if "income" is missing, months is already filled
                    // but income and outplay stay empty. If a value cannot be read as an int, the
                    // exception stops the loop there.
                    for(int i = 0 ; i < data.getJSONArray("income").length(); i ++){
                        income.add(data.getJSONArray("income").getInt(i));
                    }
                    for(int i = 0 ; i < data.getJSONArray("outplay").length(); i ++){
                        outplay.add(data.getJSONArray("outplay").getInt(i));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // All three lists are always set on `stats`, empty after a failure, so callers need not
        // check for null.
        stats.setIncome(income);
        stats.setMonths(months);
        stats.setOutplay(outplay);
        return stats;
    }

    /**
     * Posts time and builds a `Problem` from idProblem, nameProblem and timeProblem for each
     * element of "data".
     */
    public static List<Problem> getProblemList(Context context , String time){
        List<Problem> ps = new ArrayList<Problem>();
        Map<String ,String> map = new HashMap<String ,String>();
        map.put("time" ,time);
        try{
            JSONObject response = HttpClientUtil.getJsonByPost(context, "apps/schoolCardRest/getProblemList" ,map);
            if(response != null){
                JSONArray array = response.getJSONArray("data");
                if(array != null){
                    for(int i = 0 ; i < array.length() ; i ++){
                        Problem p = new Problem();
                        JSONObject json = array.getJSONObject(i);
                        p.setIdProblem(json.getString("idProblem"));
                        p.setNameProblem(json.getString("nameProblem"));
                        p.setTimeProblem(json.getString("timeProblem"));
                        ps.add(p);
                    }
                    return ps;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ps;
    }

    /**
     * Static overload that posts id and returns the top-level "data" member as a string. This
     * differs from the instance `getProblem`, which reads data.problem. It returns "" on a null
     * reply or error.
     */
    public static String getProblem(Context context ,String id){
        Map<String ,String> map = new HashMap<String ,String>();
        map.put("id" ,id);
        try{
            JSONObject response = HttpClientUtil.getJsonByPost(context ,"apps/schoolCardRest/getProblemContent" ,map);
            if(response != null){
                return response.getString("data");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A GET of the welcome endpoint fills balance, cardName, cardNo, num and status. On failure
     * the `CardInfo` is returned as constructed.
     */
    public static CardInfo getCardInfo(Context context){
        CardInfo cardInfo = new CardInfo();
        try {
            JSONObject response = HttpClientUtil.getJsonByGet(context, "apps/schoolCardRest/welcome");
            if(response != null){
                JSONObject data = response.getJSONObject("data");
                // If "data" is missing, `getJSONObject` throws before this check. `getString` can
                // also throw midway, so some fields may be set and others left unset.
                if(data != null){
                    cardInfo.setBalance(data.getString("balance"));
                    cardInfo.setCardName(data.getString("cardName"));
                    cardInfo.setCardNo(data.getString("cardNo"));
                    cardInfo.setNum(data.getString("num"));
                    cardInfo.setStatus(data.getString("status"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return cardInfo;
    }

    /**
     * Uses the same getType endpoint as `getType`, but without a time parameter, and copies only
     * name and id. Each `CardCode`'s time is left unset.
     */
    public static List<CardCode> getTransType(Context context){
        List<CardCode> ps = new ArrayList<CardCode>();
        try{
            JSONObject response = HttpClientUtil.getJsonByGet(context, "apps/schoolCardRest/getType");
            if(response!=null){
                JSONArray array = response.getJSONArray("data");
                if(array != null){
                    for(int i = 0 ; i < array.length() ; i ++){
                        CardCode cardCode = new CardCode();
                        // `array.getJSONObject(i)` is fetched twice per element here; both calls
                        // return the same entry.
                        cardCode.setName(array.getJSONObject(i).getString("name"));
                        cardCode.setId(array.getJSONObject(i).getString("id"));
                        ps.add(cardCode);
                    }
                    return ps;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ps;
    }

    /**
     * Sends type, cardNo and num as GET path parameters. It returns true only when the reply's
     * numeric "code" equals 200, for example code 500 gives false.
     */
    public static boolean send(Context context ,String type,String cardNo,String num){
        boolean result = false;
        try{
            Logger.info("apps/schoolCardRest/send?type="+type+"&cardNo="+cardNo+"&num="+num);
            JSONObject response = HttpClientUtil.getJsonByGet(context ,"apps/schoolCardRest/send?type="+type+"&cardNo="+cardNo+"&num="+num);
            if(response != null){
                // A missing or non-numeric "code" makes `getInt` throw, which is caught, so
                // `result` stays false.
                if(response.getInt("code")==200){
                    result = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  result;
    }
}
