/*
 * Local SQLite store for four sets of text pairs and a blog list. texts and ar_texts hold
 * en_txt/ar_txt/notes, while fr_ar and ar_fr hold fr_txt/ar_txt, and each set has its own
 * favourite table whose item_id rows point at the set's id column. For each set there are insert,
 * list, select-by-id, count and last-text_id helpers, plus favourite check/add/delete helpers.
 * texts, fr_ar and ar_fr also have an update that sets state to 1. getfav joins the sets in Java
 * by calling the matching check method for every row. Every method opens the database through the
 * helper and closes each cursor it opens before returning.
 */
package net.lorraria.tarjem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class Mydb extends SQLiteOpenHelper {
    /**
     * Database file name; changing it makes the helper open a different file, which starts empty
     * and goes through onCreate.
     */
    public static final String db_name="tarjem_db";
    /**
     * Schema version handed to the helper; raising it runs onUpgrade once on existing installs,
     * and here that only creates tables that are still missing.
     */
    public static final int Verson=8;


    public Mydb(Context context) {
        super(context,db_name,null,Verson);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each id INTEGER primary key column aliases the SQLite rowid, so inserts that leave id
        // out, as every insert here does, get the next number automatically (1, 2, 3 on a fresh
        // table). state is declared int, so SQLite stores numeric strings such as "0" or "1" as
        // integers.
        db.execSQL("create table IF NOT EXISTS texts (id INTEGER primary key,en_txt TEXT, ar_txt TEXT," +
                " notes TEXT, type TEXT, state int, text_id TEXT)");
        // A favourite table holds only a reference: item_id is the id of a row in texts (fav),
        // ar_texts (ar_fav), fr_ar (frar_fav) or ar_fr (arfr_fav). The schema enforces neither
        // that link nor one row per item_id.
        db.execSQL("create table IF NOT EXISTS fav (id_fav INTEGER primary key,item_id INTEGER)");
        db.execSQL("create table IF NOT EXISTS ar_fav (id_fav INTEGER primary key,item_id INTEGER)");
        db.execSQL("create table IF NOT EXISTS frar_fav (id_fav INTEGER primary key,item_id INTEGER)");
        db.execSQL("create table IF NOT EXISTS arfr_fav (id_fav INTEGER primary key,item_id INTEGER)");
        db.execSQL("create table IF NOT EXISTS ar_texts (id INTEGER primary key,en_txt TEXT, ar_txt TEXT," +
                " notes TEXT, type TEXT, state int, text_id TEXT)");
        // Nothing in the schema makes url unique; check_blog_post is what reports whether a url is
        // already stored.
        db.execSQL("create table IF NOT EXISTS blog (id INTEGER primary key,title TEXT, url TEXT, img TEXT)");
        // The French tables have no notes column, which is why their methods build ListFr with
        // five fields instead of Listtexts with six.
        db.execSQL("create table IF NOT EXISTS fr_ar (id INTEGER primary key,fr_txt TEXT, ar_txt TEXT," +
                " type TEXT, state int, text_id TEXT)");
        db.execSQL("create table IF NOT EXISTS ar_fr (id INTEGER primary key,fr_txt TEXT, ar_txt TEXT," +
                " type TEXT, state int, text_id TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because every CREATE uses IF NOT EXISTS, an upgrade only adds tables an older install
        // lacks; existing tables keep their rows and their columns, since nothing here alters or
        // drops a table.
        onCreate(db);
    }

    /**
     * Appends one texts row with id left to SQLite; state arrives as a string and is stored under
     * int affinity, so "0" becomes 0. The row id that insert returns (-1 on failure) is not passed
     * back.
     */
    public void insertRawTexts(String text_id,String en_txt,String ar_txt,String notes,String type,String state){


        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("en_txt",en_txt);
        conv.put("ar_txt",ar_txt);
        conv.put("notes",notes);
        conv.put("type",type);
        conv.put("state",state);
        conv.put("text_id",text_id);
        db.insert("texts",null,conv);


    }
    /**
     * Reads every texts row in the order SQLite returns them and wraps each as a Listtexts of id,
     * en_txt, ar_txt, notes, type and state, all read as strings, so id 7 arrives as "7". An empty
     * table gives an empty list, since isAfterLast is true at once for a cursor with no rows.
     */
    public ArrayList getrecord(){
        ArrayList<Listtexts> torecord=new ArrayList<Listtexts>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from texts ", null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            torecord.add(new Listtexts(res.getString(res.getColumnIndex("id")),
                    res.getString(res.getColumnIndex("en_txt")),res.getString(res.getColumnIndex("ar_txt")),
                    res.getString(res.getColumnIndex("notes")),res.getString(res.getColumnIndex("type")),
                    res.getString(res.getColumnIndex("state")) ));
            res.moveToNext();

        }
        res.close();
        return torecord;
    }
    /**
     * Returns a one-element list for the row whose id matches; the id must exist, because with no
     * matching row the getString calls have no row to read and throw. More than one match cannot
     * occur, as id is the primary key.
     */
    public ArrayList getSelectedRecord(String id){
        ArrayList<Listtexts> torecord=new ArrayList<Listtexts>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from texts where id=?", new String[]{String.valueOf(id)});
        res.moveToFirst();
        torecord.add(new Listtexts(res.getString(res.getColumnIndex("id")),
                res.getString(res.getColumnIndex("en_txt")),res.getString(res.getColumnIndex("ar_txt")),
                res.getString(res.getColumnIndex("notes")),res.getString(res.getColumnIndex("type")),
                res.getString(res.getColumnIndex("state"))));

        res.close();
        return torecord;
    }
    /**
     * Returns the text_id of the last row the unordered query yields. The table must not be empty:
     * moveToLast then finds no row and getString throws, so getcount can be checked first.
     */
    public String getLastId(){
        String g;

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from texts", null);
        res.moveToLast();
        g= res.getString(res.getColumnIndex("text_id"));
        res.close();

        return g ;
    }


    /**
     * Counts rows by fetching only id and taking the cursor size; 0 for an empty table.
     */
    public int getcount(){

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM texts", null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * The string '1' is stored as integer 1 through the column's int affinity; an id that matches
     * no row updates nothing and raises no error.
     */
    public void updateR(String id){

        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("update texts set state='1' where id=?",new Object[]{id});

    }
    /**
     * Builds one favourites list across the four sets, in the order texts, ar_texts, fr_ar, ar_fr.
     * It runs the matching check method for every row of every set, so it costs one extra query
     * per row. A row counts when its id appears at least once in that set's favourite table.
     */
    public ArrayList getfav(){
        ArrayList<listfav>d=new ArrayList<listfav>();

        SQLiteDatabase db=this.getReadableDatabase();

        Cursor r = db.rawQuery("select * from texts", null);
        r.moveToFirst();

        while (!r.isAfterLast()) {
            // The label column differs per set: en_txt here, ar_txt for ar_texts and ar_fr, fr_txt
            // for fr_ar.
            if(check_fav(r.getString(r.getColumnIndex("id")))>0) {
                // Ids are only unique within one table, so the direction tag is what tells id 3 of
                // texts apart from id 3 of ar_texts.
                d.add(new listfav(r.getString(r.getColumnIndex("id")),
                        r.getString(r.getColumnIndex("en_txt")),"en-ar"));

            }r.moveToNext();}
        r.close();

        Cursor res = db.rawQuery("select * from ar_texts", null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            if(check_ar_fav(res.getString(res.getColumnIndex("id")))>0) {
                d.add(new listfav(res.getString(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("ar_txt")),"ar-en"));

            }res.moveToNext();}
        res.close();
        Cursor y = db.rawQuery("select * from fr_ar", null);
        y.moveToFirst();
        while (!y.isAfterLast()) {
            if(check_frar_fav(y.getString(y.getColumnIndex("id")))>0) {
                d.add(new listfav(y.getString(y.getColumnIndex("id")),
                        y.getString(y.getColumnIndex("fr_txt")),"fr-ar"));

            }y.moveToNext();}
        y.close();


        Cursor a = db.rawQuery("select * from ar_fr", null);
        a.moveToFirst();
        while (!a.isAfterLast()) {
            if(check_arfr_fav(a.getString(a.getColumnIndex("id")))>0) {
                d.add(new listfav(a.getString(a.getColumnIndex("id")),
                        a.getString(a.getColumnIndex("ar_txt")),"ar-fr"));

            }a.moveToNext();}
        a.close();

        return d;
    }
    //---------------for EN AR LIST------------

    public int check_fav(String item_id){

        // Returns how many fav rows carry this item_id: 0 when the text is not a favourite, and
        // above 1 if add_fav ran more than once for it.
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res=db.rawQuery("select * from fav WHERE item_id=?",new String[]{String.valueOf(item_id)});
        int count=res.getCount();
        res.close();
        return count;
    }

    /**
     * Inserts without looking for an existing row; calling it twice for id 5 leaves two rows,
     * which check_fav then counts as 2.
     */
    public void add_fav(String item_id){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("item_id",item_id);



        db.insert("fav",null,conv);
    }
    /**
     * Deletes every fav row with this item_id, so repeated rows go in one call; returns true only
     * when at least one row was removed.
     */
    public boolean delet_fav(String remove_f){

        SQLiteDatabase db=this.getWritableDatabase();
        return db.delete("fav","item_id=?",new String[]{String.valueOf(remove_f)})>0;
    }
    //------------for AR EN LIST----------------
    public void insertAR(String text_id,String en_txt,String ar_txt,String notes,String type,String state){


        // Same columns as insertRawTexts, but written to ar_texts, whose ids are numbered
        // independently of texts.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("en_txt",en_txt);
        conv.put("ar_txt",ar_txt);
        conv.put("notes",notes);
        conv.put("type",type);
        conv.put("state",state);
        conv.put("text_id",text_id);
        db.insert("ar_texts",null,conv);


    }
    public int getarcount(){

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM ar_texts", null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Same read loop as getrecord over ar_texts; an empty table yields an empty list.
     */
    public ArrayList getarrecord(){
        ArrayList<Listtexts> torecord=new ArrayList<Listtexts>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ar_texts ", null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            torecord.add(new Listtexts(res.getString(res.getColumnIndex("id")),
                    res.getString(res.getColumnIndex("en_txt")),res.getString(res.getColumnIndex("ar_txt")),
                    res.getString(res.getColumnIndex("notes")),res.getString(res.getColumnIndex("type")),
                    res.getString(res.getColumnIndex("state")) ));
            res.moveToNext();


        }
        res.close();
        return torecord;
    }
    public String getLastId_ar(){
        String g;

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ar_texts", null);
        // Same rule as getLastId, applied to ar_texts.
        res.moveToLast();
        g= res.getString(res.getColumnIndex("text_id"));
        res.close();
        return g ;
    }
    /**
     * As with getSelectedRecord, the id must exist in ar_texts or the reads throw.
     */
    public ArrayList getSelectedArRecord(String id){
        ArrayList<Listtexts> torecord=new ArrayList<Listtexts>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ar_texts where id=?", new String[]{String.valueOf(id)});
        res.moveToFirst();
        torecord.add(new Listtexts(res.getString(res.getColumnIndex("id")),
                res.getString(res.getColumnIndex("en_txt")),res.getString(res.getColumnIndex("ar_txt")),
                res.getString(res.getColumnIndex("notes")),res.getString(res.getColumnIndex("type")),
                res.getString(res.getColumnIndex("state"))));

        res.close();
        return torecord;
    }
    /**
     * Counts ar_fav rows for an ar_texts id; getfav treats any count above 0 as a favourite.
     */
    public int check_ar_fav(String item_id){

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res=db.rawQuery("select * from ar_fav WHERE item_id=?",new String[]{String.valueOf(item_id)});
        int count=res.getCount();
        res.close();
        return count;
    }

    /**
     * Like add_fav, it does no duplicate check.
     */
    public void add_ar_fav(String item_id){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("item_id",item_id);
        db.insert("ar_fav",null,conv);
    }
    /**
     * Removes all ar_fav rows for the id; false when none existed.
     */
    public boolean delet_ar_fav(String remove_f){

        SQLiteDatabase db=this.getWritableDatabase();
        return db.delete("ar_fav","item_id=?",new String[]{String.valueOf(remove_f)})>0;
    }
    //----------for blog list --------------
    public void insert_blog_Raw(String title,String url,String img){

        // Appends a post without looking at url, so a url already stored is added again unless the
        // caller checks check_blog_post first.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("title",title);
        conv.put("url",url);
        conv.put("img",img);
        db.insert("blog",null,conv);


    }
    /**
     * Walks the cursor from the last row back to the first, so the list reverses the read order:
     * rows A, B, C give C, B, A. An empty table gives an empty list, since isBeforeFirst is true
     * for a cursor with no rows. wp receives title, img, url in that order, not in column order.
     */
    public ArrayList get_blog(){
        ArrayList<wp> r=new ArrayList<wp>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor ress = db.rawQuery("select * from blog", null);
        ress.moveToLast();

        while (!ress.isBeforeFirst()) {

            r.add(new wp(ress.getString(ress.getColumnIndex("title")),
                    ress.getString(ress.getColumnIndex("img")),ress.getString(ress.getColumnIndex("url"))));
            ress.moveToPrevious();
        }
        ress.close();
        return r;
    }
    public int blogcount(){

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT url FROM blog", null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Returns the url of the last row of the unordered query; throws when blog is empty, so
     * blogcount can be checked first.
     */
    public String getLastblog(){
        String g;

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from blog", null);
        res.moveToLast();


        g= res.getString(res.getColumnIndex("url"));
        res.close();

        return g ;
    }
  /**
   * Number of stored posts with exactly this url: 0 means it is not stored yet, above 1 means it
   * was inserted more than once.
   */
  public int check_blog_post(String url){

        SQLiteDatabase db=this.getReadableDatabase();
      Cursor res=db.rawQuery("select * from blog WHERE url=?",new String[]{String.valueOf(url)});
      int count=res.getCount();
      res.close();
      return count;
     }
    //-----------FOR FR_AR LIST----------
    public void insertRawFRar(String text_id,String fr_txt,String ar_txt,String type,String state){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("fr_txt",fr_txt);
        conv.put("ar_txt",ar_txt);
        conv.put("type",type);
        conv.put("state",state);
        conv.put("text_id",text_id);
        db.insert("fr_ar",null,conv);


    }
   /**
    * Same loop as getrecord, but it builds ListFr of id, fr_txt, ar_txt, type and state.
    */
   public ArrayList getrecord_frar(){
        ArrayList<ListFr> frrecord=new ArrayList<ListFr>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from fr_ar ", null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            frrecord.add(new ListFr(res.getString(res.getColumnIndex("id")),
                    res.getString(res.getColumnIndex("fr_txt")),res.getString(res.getColumnIndex("ar_txt")),
                    res.getString(res.getColumnIndex("type")),
                    res.getString(res.getColumnIndex("state"))));
            res.moveToNext();


        }
        res.close();
        return frrecord;
    }
    /**
     * Requires an existing fr_ar id; otherwise the getString calls throw.
     */
    public ArrayList getSelectedRecord_frar(String id){
        ArrayList<ListFr> frrecord=new ArrayList<ListFr>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from fr_ar where id=?", new String[]{String.valueOf(id)});
        res.moveToFirst();
        frrecord.add(new ListFr(res.getString(res.getColumnIndex("id")),
                res.getString(res.getColumnIndex("fr_txt")),res.getString(res.getColumnIndex("ar_txt")),
                res.getString(res.getColumnIndex("type")),
                res.getString(res.getColumnIndex("state"))));

        res.close();
        return frrecord;
    }
 /**
  * text_id of the last fr_ar row; throws when the table is empty.
  */
 public String getLastId_frar(){
        String g;

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from fr_ar", null);
        res.moveToLast();
        g= res.getString(res.getColumnIndex("text_id"));
        res.close();
        return g ;
    }
    public int getcount_frar(){

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM fr_ar", null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
 /**
  * Sets state to 1 on one fr_ar row; an unknown id changes nothing.
  */
 public void updateR_frar(String id){

        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("update fr_ar set state='1' where id=?",new Object[]{id});
    }

    /**
     * Count of frar_fav rows for a fr_ar id; above 1 only after repeated add_frar_fav calls.
     */
    public int check_frar_fav(String item_id){

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res=db.rawQuery("select * from frar_fav WHERE item_id=?",new String[]{String.valueOf(item_id)});
        int count=res.getCount();
        res.close();
        return count;
    }

    /**
     * No duplicate check, as with add_fav.
     */
    public void add_frar_fav(String item_id){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("item_id",item_id);
        db.insert("frar_fav",null,conv);
    }
    public boolean delet_frar_fav(String remove_f){

        SQLiteDatabase db=this.getWritableDatabase();
        return db.delete("frar_fav","item_id=?",new String[]{String.valueOf(remove_f)})>0;
    }

    //-----------------FOR AR_FR ------------------
    public void insertRawArfr(String text_id,String fr_txt,String ar_txt,String type,String state){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("fr_txt",fr_txt);
        conv.put("ar_txt",ar_txt);
        conv.put("type",type);
        conv.put("state",state);
        conv.put("text_id",text_id);
        db.insert("ar_fr",null,conv);


    }
    /**
     * Reads ar_fr with the same loop as getrecord_frar; fr_txt and ar_txt keep the same column
     * names here.
     */
    public ArrayList getrecord_arfr(){
        ArrayList<ListFr> arfrrecord=new ArrayList<ListFr>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ar_fr ", null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            arfrrecord.add(new ListFr(res.getString(res.getColumnIndex("id")),
                    res.getString(res.getColumnIndex("fr_txt")),res.getString(res.getColumnIndex("ar_txt")),
                    res.getString(res.getColumnIndex("type")),
                    res.getString(res.getColumnIndex("state"))));
            res.moveToNext();


        }
        res.close();
        return arfrrecord;
    }
    /**
     * The id must exist in ar_fr, otherwise the reads throw.
     */
    public ArrayList getSelectedRecord_arfr(String id){
        ArrayList<ListFr> arfrrecord=new ArrayList<ListFr>();

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ar_fr where id=?", new String[]{String.valueOf(id)});
        res.moveToFirst();
        arfrrecord.add(new ListFr(res.getString(res.getColumnIndex("id")),
                res.getString(res.getColumnIndex("fr_txt")),res.getString(res.getColumnIndex("ar_txt")),
                res.getString(res.getColumnIndex("type")),
                res.getString(res.getColumnIndex("state"))));

        res.close();
        return arfrrecord;
    }
    /**
     * Throws when ar_fr is empty, since moveToLast finds no row.
     */
    public String getLastId_arfr(){

        String g;

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ar_fr", null);
        res.moveToLast();
        g= res.getString(res.getColumnIndex("text_id"));
        res.close();
        return g ;
    }
    public int getcount_arfr(){

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM ar_fr", null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Sets state to 1 on one ar_fr row; an unknown id changes nothing.
     */
    public void updateR_arfr(String id){

        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("update ar_fr set state='1' where id=?",new Object[]{id});
    }

    /**
     * Counts arfr_fav rows for an ar_fr id; getfav treats any count above 0 as a favourite.
     */
    public int check_arfr_fav(String item_id){

        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res=db.rawQuery("select * from arfr_fav WHERE item_id=?",new String[]{String.valueOf(item_id)});
        int count=res.getCount();
        res.close();
        return count;
    }

    /**
     * No duplicate check, as with add_fav.
     */
    public void add_arfr_fav(String item_id){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues conv= new ContentValues();
        conv.put("item_id",item_id);
        db.insert("arfr_fav",null,conv);
    }
    /**
     * Removes every arfr_fav row for the id; true only if one existed.
     */
    public boolean delet_arfr_fav(String remove_f){

        SQLiteDatabase db=this.getWritableDatabase();
        return db.delete("arfr_fav","item_id=?",new String[]{String.valueOf(remove_f)})>0;
    }

}
