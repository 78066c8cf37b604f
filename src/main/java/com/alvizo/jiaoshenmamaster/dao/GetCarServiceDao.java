/*
 * Caches car-service entries in the GetCarService table of the JSMMASTER SQLite database and reads
 * them back as GetCarServiceMapper beans. Callers open the connection with openDataBase, then
 * check for rows, insert a batch under a type, clear the table or query it, and finish with
 * closeDataBase. Every method other than the constructor and the two connection methods uses the
 * shared sqLiteDatabase field, which stays null until openDataBase has run. getValues is the one
 * mapping from bean to columns, and the three query methods rebuild beans from those same columns.
 * The type column separates categories of rows, and the parentId lookups and queryAll fix it at 1.
 */
package com.alvizo.jiaoshenmamaster.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvizo.jiaoshenmamaster.bean.GetCarServiceMapper;
import com.alvizo.jiaoshenmamaster.db.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

public class GetCarServiceDao {
    /**
     * The other DAOs in this package build a helper with the same database name and version, so
     * their tables share one database file.
     */
    private SqliteHelper helper;
    /**
     * Shared connection for every query method; it is null until openDataBase runs, and it stays
     * non-null but closed after closeDataBase.
     */
    private SQLiteDatabase sqLiteDatabase;

    public GetCarServiceDao(Context context){
        helper=new SqliteHelper(context,"JSMMASTER",null,3);
    }

    public void openDataBase(){   //打开数据库
        // An already open connection is kept, so calling this twice opens nothing new, and after
        // closeDataBase the isOpen check lets it reopen.
        if(sqLiteDatabase==null||!sqLiteDatabase.isOpen()){
            sqLiteDatabase=helper.getWritableDatabase();
        }
    }

    public void closeDataBase(){    //关闭数据库
        if(sqLiteDatabase!=null&&sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }
    }

    //返回true表示存在数据
    public boolean hasRowsByParentId(String parentId) {
        boolean hasRows = false;
        // Uses the same parentId and type 1 filter as queryByParentId, so true here means that
        // query returns at least one bean.
        Cursor cursor = sqLiteDatabase.query("GetCarService", null, "parentId = ? and type = ?", new String[]{parentId,"1"}, null, null, null);
        // Returns at the first row, so the loop body runs at most once and acts as an if.
        while (cursor.moveToNext()) {    //不为空
            hasRows = true;
            cursor.close();
            return hasRows;
        }
        cursor.close();
        return hasRows;
    }

    //返回true表示存在数据
    public boolean hasRowsByType(String type) {
        boolean hasRows = false;
        // The type arrives as text, so a caller passes "2" here where queryByType takes 2.
        Cursor cursor = sqLiteDatabase.query("GetCarService", null, "type = ?", new String[]{type}, null, null, null);
        while (cursor.moveToNext()) {    //不为空
            hasRows = true;
            cursor.close();
            return hasRows;
        }
        cursor.close();
        return hasRows;
    }

    //返回true表示表中有数据
    public boolean hasRows() {
        boolean hasRows = false;
        String sql = "";
        if ("GetCarService" != null) {
            // count(*) yields exactly one row, for example 0 on an empty table giving false, or 5
            // giving true.
            sql = "select count(*) from GetCarService";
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

    /**
     * Every row in the batch gets the same type, so one call stores one category, for example type
     * 1 for rows later read by queryAll and queryByParentId. Rows go in one insert at a time with no
     * transaction, so a failure midway leaves the earlier rows stored.
     */
    public void insert(List<GetCarServiceMapper> dataList,int type){    //数据插入

        // An empty list inserts nothing and leaves the table unchanged.
        for (int i = 0; i < dataList.size(); i++) {
            sqLiteDatabase.insert("GetCarService", null, getValues(dataList.get(i),type));
        }
    }

    public void delete(){
        // A null where clause removes every row of every type, not just one category.
        sqLiteDatabase.delete("GetCarService", null, null);
    }

    public ArrayList<GetCarServiceMapper> queryAll(){      //查询type为1的所有数据
        ArrayList<GetCarServiceMapper> dataList=new ArrayList<GetCarServiceMapper>();
        GetCarServiceMapper model;
        // Only type 1 rows match; rows stored under other types are reached through queryByType.
        Cursor cursor=sqLiteDatabase.query("GetCarService",null,"type = ?",new String[]{"1"},null, null, null);

        while(cursor.moveToNext()){
            model=new GetCarServiceMapper();
            // parentId is never read here, so beans from this method leave it unset, unlike those
            // from the other two queries.
            model.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            model.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            dataList.add(model);
        }
        cursor.close();
        return dataList;
    }

    public ArrayList<GetCarServiceMapper> queryByParentId(String parentId){      //根据parentId查询
        ArrayList<GetCarServiceMapper> dataList=new ArrayList<GetCarServiceMapper>();
        GetCarServiceMapper model;
        Cursor cursor=sqLiteDatabase.query("GetCarService",null,"parentId = ? and type = ?",new String[]{parentId,"1"},null, null, null);

        while(cursor.moveToNext()){
            model=new GetCarServiceMapper();
            model.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            model.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
            dataList.add(model);
        }
        cursor.close();
        return dataList;
    }

    public ArrayList<GetCarServiceMapper> queryByType(int type){      //根据type查询
        ArrayList<GetCarServiceMapper> dataList=new ArrayList<GetCarServiceMapper>();
        GetCarServiceMapper model;
        // The int is turned into text with type+"", so type 3 binds as "3".
        Cursor cursor=sqLiteDatabase.query("GetCarService",null,"type = ?",new String[]{type+""},null, null, null);

        while(cursor.moveToNext()){
            model=new GetCarServiceMapper();
            model.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            model.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
            dataList.add(model);
        }
        cursor.close();
        return dataList;
    }

    /**
     * These column names must match the ones the query methods read back; type comes from the
     * caller rather than from the bean.
     */
    private ContentValues getValues(GetCarServiceMapper mapper,int type){     //构建插入的数据
        ContentValues values = new ContentValues();
        values.put("level", mapper.getLevel());
        values.put("isDelete", mapper.getIsDelete());
        values.put("name", mapper.getName());
        values.put("sort", mapper.getSort());
        values.put("id", mapper.getId());
        values.put("parentId", mapper.getParentId());
        values.put("type", type);
        return values;
    }

}
