/*
 * Stores service-manual entries in the GetServiceManual table of the JSMMASTER database and
 * returns them all as GetServiceManualMapper beans. Calls run after openDataBase: hasRows tells
 * whether the table holds anything, then insert, delete or queryAll, then closeDataBase. Every
 * method except the constructor and the connection methods needs that shared connection opened
 * first. getValues and queryAll map the same five columns in opposite directions.
 */
package com.alvizo.jiaoshenmamaster.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvizo.jiaoshenmamaster.bean.GetServiceManualMapper;
import com.alvizo.jiaoshenmamaster.db.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

public class SevenSixDao {
    private SqliteHelper helper;
    private SQLiteDatabase sqLiteDatabase;

    public SevenSixDao(Context context){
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

    //返回true表示表中有数据
    public boolean hasRows() {
        boolean hasRows = false;
        String sql = "";
        if ("GetServiceManual" != null) {
            // count(*) returns one row, and a count above zero means at least one manual entry is
            // stored.
            sql = "select count(*) from GetServiceManual";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    hasRows = true;
                }
            }
            cursor.close();
        }
        return hasRows;
    }

    public void insert(List<GetServiceManualMapper> dataList){    //数据插入

        // Each entry is a separate insert with no transaction, so a failure partway leaves earlier
        // entries stored; an empty list writes nothing.
        for (int i = 0; i < dataList.size(); i++) {
            sqLiteDatabase.insert("GetServiceManual", null, getValues(dataList.get(i)));
        }
    }

    public void delete(){
        // A null where clause removes every row.
        sqLiteDatabase.delete("GetServiceManual", null, null);
    }

    public ArrayList<GetServiceManualMapper> queryAll(){      //查询所有
        ArrayList<GetServiceManualMapper> dataList=new ArrayList<GetServiceManualMapper>();
        GetServiceManualMapper model;
        // There is no selection and no orderBy, so every row comes back in whatever order SQLite
        // yields, and sort is read but never used for ordering.
        Cursor cursor=sqLiteDatabase.query("GetServiceManual",null,null,null,null, null, null);

        while(cursor.moveToNext()){
            model=new GetServiceManualMapper();
            model.setItem(cursor.getString(cursor.getColumnIndex("item")));
            model.setGuideline(cursor.getString(cursor.getColumnIndex("guideline")));
            // The column is spelled isdelete in lowercase here, matching getValues, whereas
            // GetCarService uses isDelete.
            model.setIsDelete(cursor.getInt(cursor.getColumnIndex("isdelete")));
            // sort is read as a float here, while GetCarServiceDao reads its sort column as an
            // int.
            model.setSort(cursor.getFloat(cursor.getColumnIndex("sort")));
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            dataList.add(model);
        }
        cursor.close();
        return dataList;
    }

    private ContentValues getValues(GetServiceManualMapper mapper){     //构建插入的数据
        ContentValues values = new ContentValues();
        values.put("guideline", mapper.getGuideline());
        values.put("isdelete", mapper.getIsDelete());
        values.put("item", mapper.getItem());
        values.put("sort", mapper.getSort());
        values.put("id", mapper.getId());
        return values;
    }
}
