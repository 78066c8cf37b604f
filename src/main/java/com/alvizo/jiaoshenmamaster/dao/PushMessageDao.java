/*
 * Stores push messages as one row per bean in the PushMessage table of the JSMMASTER database and
 * reads them back by id. As in the other DAOs, openDataBase must run before any other method
 * because each uses the shared sqLiteDatabase field, and closeDataBase ends the session.
 * hasRowsById lets a caller choose between insert and updata. getValues supplies the same eleven
 * columns to both writes, and queryById reads those eleven columns back.
 */
package com.alvizo.jiaoshenmamaster.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvizo.jiaoshenmamaster.bean.PushMeaasgeBean;
import com.alvizo.jiaoshenmamaster.db.SqliteHelper;

public class PushMessageDao {
    private SqliteHelper helper;
    /**
     * Null until openDataBase runs, so every query or write before that call fails.
     */
    private SQLiteDatabase sqLiteDatabase;

    public PushMessageDao(Context context){
        helper=new SqliteHelper(context,"JSMMASTER",null,3);
    }

    public void openDataBase(){   //打开数据库
        if(sqLiteDatabase==null||!sqLiteDatabase.isOpen()){
            sqLiteDatabase=helper.getWritableDatabase();
        }
    }

    public void closeDataBase(){    //关闭数据库
        if(sqLiteDatabase!=null&&sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }
    }

    //返回true表示该id存在数据
    public boolean hasRowsById(String id) {
        boolean hasRows = false;
        // Uses the same id filter as queryById, so true here means queryById returns a non-null
        // bean.
        Cursor cursor = sqLiteDatabase.query("PushMessage", null, "id = ?", new String[]{id}, null, null, null);
        // Returns on the first matching row; the loop body runs at most once.
        while (cursor.moveToNext()) {    //不为空
            hasRows = true;
            cursor.close();
            return hasRows;
        }
        cursor.close();
        return hasRows;
    }

    /**
     * Returns a single bean, or null when no row has the id.
     */
    public PushMeaasgeBean queryById(String id){      //根据id查询
         PushMeaasgeBean model=null;
        Cursor cursor=sqLiteDatabase.query("PushMessage",null,"id=?",new String[]{id}, null, null, null);

        // Each row replaces model, so when several rows share the id, the last row read is
        // returned.
        while(cursor.moveToNext()){
            model=new PushMeaasgeBean();
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setCarNum(cursor.getString(cursor.getColumnIndex("carNum")));
            model.setBottomNum(cursor.getString(cursor.getColumnIndex("bottomNum")));
            model.setDate(cursor.getString(cursor.getColumnIndex("date")));
            model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            model.setJd(cursor.getString(cursor.getColumnIndex("jd")));
            model.setPath(cursor.getString(cursor.getColumnIndex("path")));
            model.setSuggest(cursor.getString(cursor.getColumnIndex("suggest")));
            model.setServicesuggest(cursor.getString(cursor.getColumnIndex("servicesuggest")));
            model.setFixsuggest(cursor.getString(cursor.getColumnIndex("fixsuggest")));
            model.setSixmap(cursor.getString(cursor.getColumnIndex("sixmap")));
        }
        cursor.close();
        return model;
    }


    public void insert(PushMeaasgeBean mapper){    //数据插入

            // Nothing here stops a second row with the same id; check with hasRowsById first or
            // use updata to avoid duplicates.
            sqLiteDatabase.insert("PushMessage", null, getValues(mapper));
    }

    public void updata(PushMeaasgeBean mapper,String id) {
        // Rewrites every column, id included, of the rows whose id equals the argument. A bean
        // with a different id changes the stored id, and when no row matches nothing is changed or
        // inserted.
        sqLiteDatabase.update("PushMessage", getValues(mapper),"id=?",new String[]{id});
    }

    public void delete(){
        // A null where clause empties the whole table.
        sqLiteDatabase.delete("PushMessage", null, null);
    }

    private ContentValues getValues(PushMeaasgeBean mapper){     //构建插入的数据
        // Both insert and updata use this method, so a new column must be added here and read in
        // queryById.
        ContentValues values = new ContentValues();
        values.put("carNum", mapper.getCarNum());
        values.put("bottomNum", mapper.getBottomNum());
        values.put("date", mapper.getDate());
        values.put("address", mapper.getAddress());
        values.put("id", mapper.getId());
        values.put("jd", mapper.getJd());
        values.put("path", mapper.getPath());
        values.put("suggest", mapper.getSuggest());
        values.put("servicesuggest", mapper.getServicesuggest());
        values.put("fixsuggest", mapper.getFixsuggest());
        values.put("sixmap", mapper.getSixmap());
        return values;
    }

}
