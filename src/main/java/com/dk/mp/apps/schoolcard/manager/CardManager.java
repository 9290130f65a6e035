/*
 * Wraps the school-card network calls, and for problems, card types and yearly stats, puts a local
 * database cache in front of them. Card info, the month query, the advanced query and send go
 * straight to SchoolCardHttpUtil. The cached methods fetch and save only when the device has
 * network, then read the answer back from CardDBHelper, so offline callers get the last stored
 * copy. Stats are downloaded at most once per calendar month, tracked by a shared-preferences key.
 */
package com.dk.mp.apps.schoolcard.manager;

import android.content.Context;

import com.dk.mp.apps.schoolcard.db.CardDBHelper;
import com.dk.mp.apps.schoolcard.entity.CardCode;
import com.dk.mp.apps.schoolcard.entity.CardInfo;
import com.dk.mp.apps.schoolcard.entity.CardTransInfo;
import com.dk.mp.apps.schoolcard.entity.Problem;
import com.dk.mp.apps.schoolcard.entity.Stats;
import com.dk.mp.apps.schoolcard.http.SchoolCardHttpUtil;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.TimeUtils;

import java.util.List;

/**
 * 校园卡业务逻辑
 */
public class CardManager {
    /**
     * 校园卡信息
     *
     * @return
     */
    public static CardInfo getCardInfo(Context context) {
        return SchoolCardHttpUtil.getCardInfo(context);
    }

    /**
     * 交易查询
     *
     * @param month
     * @return
     */
    public static List<CardTransInfo> queryByMonth(Context context, String month) {
        return SchoolCardHttpUtil.queryByMonth(context, month);
    }

    /**
     * 高级查询
     *
     * @param sTime
     * @param eTime
     * @param type
     * @return
     */
    public static List<CardTransInfo> queryTrans(Context context, String sTime, String eTime, String type) {
        return SchoolCardHttpUtil.queryTrans(context, sTime, eTime, type);
    }
    
    /**
     *  获得跟多问题信息
     * */
    public static List<Problem> getProblemList(Context context) {
        if(DeviceUtil.checkNet(context)) {
            // The value from getLastOfProblem is sent with the request, and whatever list comes
            // back is saved before the read below.
            List<Problem> list = SchoolCardHttpUtil.getProblemList(context, new CardDBHelper(context).getLastOfProblem());
            new CardDBHelper(context).saveProblems(list);
        }
        // Always answered from the database, so with no network this is simply the previously
        // cached list.
        return new CardDBHelper(context).getProblemList();
    }
    
    /**
     * 获得问题详情
     * */
    public static String getProblem(Context context,String id) {
        // The cache is checked first; the network is used only when the cached html is empty and a
        // connection exists.
        String html = new CardDBHelper(context).getProblem(id);
        if(DeviceUtil.checkNet(context)) {
            if(!StringUtils.isNotEmpty(html)) {
                html = SchoolCardHttpUtil.getProblem(context, id);
                // The downloaded html is stored under the same id, so later calls for this id skip
                // the network.
                new CardDBHelper(context).saveProblem(id, html);
            }
        }
        return html;
    }
    
    /*
     * 获得校园卡类型
     * */
    public static List<CardCode>getType(Context context) {
        if(DeviceUtil.checkNet(context)) {
            // Same fetch-save-read pattern as getProblemList, keyed by the value from
            // getLastOfType.
            List<CardCode> list = SchoolCardHttpUtil.getType(context, new CardDBHelper(context).getLastOfType());
            new CardDBHelper(context).saveTypes(list);
        }
        return new CardDBHelper(context).getTypeList();
    }
    
    /**
     * 获得本年度统计信息
     * */
    public static Stats getstats(Context context,String cardNo) {
        if(DeviceUtil.checkNet(context)) {
            CoreSharedPreferencesHelper csh = new CoreSharedPreferencesHelper(context);
            // Holds the month of the last stats download.
            String key = "card_stats_month";
            String val = csh.getValue(key);
            String nowMonth = TimeUtils.getNowMonth();
            // For example, a stored month that differs from the current one triggers a download;
            // the same month skips the network and uses the database copy.
            if(!nowMonth.equals(val)) {
                Stats stats = SchoolCardHttpUtil.getstats(context, cardNo);
                new CardDBHelper(context).saveStats(stats);
                // The month is recorded only after the save, so if the download or save throws,
                // the next call tries again.
                csh.setValue(key, nowMonth);
            }
        }
        return new CardDBHelper(context).getStatsList();
    }
    
    /*
     * 校园卡发布
     * */
    public static boolean send(Context context,String type,String cardNo,String num) {
        return SchoolCardHttpUtil.send(context, type, cardNo, num);
    }
}
