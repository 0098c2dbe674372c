/*
 * Wraps one SQLite database holding three tables: news and article rows, stored user credentials
 * and notifications. Column names live in the nested constant classes and are shared by the CREATE
 * strings, the queries and the inserts. DbHelper creates all three tables the first time the
 * database file is opened. Apart from open and close, each method fetches the helper's writable
 * database into mDb itself. The insert, delete and lookup methods close it when they finish, while
 * the fetch methods return a live Cursor and leave the database open for the caller to read from
 * and close.
 */
package com.ss.ingenio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

/*
 * SSDatabase class instantiates the database. 
 */
public class SSDatabase {
 
 private static final String DB_NAME = "ingenio";
 /**
  * SQLiteOpenHelper compares this number with the version stored in the file. A new file gets
  * onCreate, while an existing file with a lower version gets onUpgrade instead, so the CREATE
  * strings below reach only databases created from scratch.
  */
 private static final int DB_VERSION = 3;
 
 /**
  * Defines 33 columns: ID as an autoincrement integer key and 32 text columns, each not null. IF
  * NOT EXISTS makes the statement a no-op on an existing table, which keeps that table's columns
  * unchanged.
  */
 private static final String NOTIZIEARTICOLI_TABLE_CREATE =
         "CREATE TABLE IF NOT EXISTS "+ NotizieArticoli.NomeTabella +" ("
         		+ NotizieArticoli.ID +" integer primary key autoincrement, "
         		+ NotizieArticoli.Tipo +" text not null, "
         		+ NotizieArticoli.Titolo +" text not null, "
         		+ NotizieArticoli.Immagine +" text not null, "
         		+ NotizieArticoli.Descrizione +" text not null, "
         		+ NotizieArticoli.Autore +" text not null, "
         		+ NotizieArticoli.Autore1 +" text not null, "
         		+ NotizieArticoli.Autore2 +" text not null, "
         		+ NotizieArticoli.Autore3 +" text not null, "
         		+ NotizieArticoli.Autore4 +" text not null, "
         		+ NotizieArticoli.Autore5 +" text not null, "
         		+ NotizieArticoli.AutoreQualifica +" text not null, "
         		+ NotizieArticoli.AutoreQualifica1 +" text not null, "
         		+ NotizieArticoli.AutoreQualifica2 +" text not null, "
         		+ NotizieArticoli.AutoreQualifica3 +" text not null, "
         		+ NotizieArticoli.AutoreQualifica4 +" text not null, "
         		+ NotizieArticoli.AutoreQualifica5 +" text not null, "
         		+ NotizieArticoli.Data +" text not null, "
         		+ NotizieArticoli.PDF1 +" text not null, "
         		+ NotizieArticoli.PDF2 +" text not null, "
         		+ NotizieArticoli.PDF3 +" text not null, "
         		+ NotizieArticoli.NomePDF1 +" text not null, "
         		+ NotizieArticoli.NomePDF2 +" text not null, "
         		+ NotizieArticoli.NomePDF3 +" text not null, "
         		+ NotizieArticoli.PDFLoggati1 +" text not null, "
         		+ NotizieArticoli.PDFLoggati2 +" text not null, "
         		+ NotizieArticoli.PDFLoggati3 +" text not null, "
         		+ NotizieArticoli.bnIDBanner +" text not null, "
         		+ NotizieArticoli.bnTitolo +" text not null, "
         		+ NotizieArticoli.bnLink +" text not null, "
         		+ NotizieArticoli.bnTipo 		+" text not null, "
         		+ NotizieArticoli.bnColonna 		+" text not null, "
         		+ NotizieArticoli.bnImmagine +" text not null"
         		+ ");";
 /**
  * Two text columns and no key, so repeated inserts of the same mail keep adding rows until
  * deleteUtente clears the table.
  */
 private static final String UTENTE_TABLE_CREATE =
         "CREATE TABLE IF NOT EXISTS "+ Utente.NomeTabella +" ("
         		+ Utente.Mail +" text not null, "
         		+ Utente.Password +" text not null"
         		+ ");";
 /**
  * ID here is a plain text column with no uniqueness, unlike the integer key of notiziearticoli,
  * so the same ID can appear in several notifications.
  */
 private static final String NOTIFICA_TABLE_CREATE =
         "CREATE TABLE IF NOT EXISTS "+ Notifica.NomeTabella +" ("
         		+ Notifica.Message +" text not null, "
         		+ Notifica.ID +" text not null,"
         		+ Notifica.Tipo +" text not null "
         		+ ");";
 
 Context mContext;
 DbHelper mDbHelper;
 SQLiteDatabase mDb;
 

 
 public SSDatabase(Context ctx){
  this.mContext = ctx;
  // Creating the helper opens no file; the database is created or opened lazily by the first
  // getWritableDatabase call.
  mDbHelper = new DbHelper(this.mContext, DB_NAME, null, DB_VERSION);
 }
 

	public void open() {
		mDb = mDbHelper.getWritableDatabase();
	}
	
	/**
	 * Closes whatever mDb last held. mDb is null until open or a data method has run, so calling
	 * this first throws a NullPointerException.
	 */
	public void close() {
		mDb.close();
	}
  
 /*
  * It will return all the news and articles stored in db table. 
  */
	public Cursor fetchNotizieArticoli() {

		// The helper hands back its cached database while it is still open, so all methods share
		// one connection. The returned cursor reads from that connection lazily, which is why this
		// method does not close it.
		mDb = mDbHelper.getWritableDatabase();		
		
		String[] Colonne = new String[]{NotizieArticoli.ID, 
				NotizieArticoli.Tipo, NotizieArticoli.Titolo, NotizieArticoli.Immagine, 
				NotizieArticoli.Descrizione, 
				NotizieArticoli.Autore, NotizieArticoli.Autore1, NotizieArticoli.Autore2, NotizieArticoli.Autore3, NotizieArticoli.Autore4, NotizieArticoli.Autore5,
				NotizieArticoli.AutoreQualifica, NotizieArticoli.AutoreQualifica1, NotizieArticoli.AutoreQualifica2, NotizieArticoli.AutoreQualifica3, NotizieArticoli.AutoreQualifica4, NotizieArticoli.AutoreQualifica5,
				NotizieArticoli.Data,  
				NotizieArticoli.PDF1, NotizieArticoli.PDF2, NotizieArticoli.PDF3,  
				NotizieArticoli.NomePDF1, NotizieArticoli.NomePDF2, NotizieArticoli.NomePDF3,  
				NotizieArticoli.PDFLoggati1, NotizieArticoli.PDFLoggati2, NotizieArticoli.PDFLoggati3, 
				NotizieArticoli.bnIDBanner, NotizieArticoli.bnTitolo, NotizieArticoli.bnLink, NotizieArticoli.bnTipo, NotizieArticoli.bnColonna, NotizieArticoli.bnImmagine};
		
		// There is no selection and no orderBy, so every row comes back in whatever order SQLite
		// scans the table; the caller owns the cursor and must close it.
		Cursor cursor = mDb.query(NotizieArticoli.NomeTabella, Colonne, null, null, null, null, null, null);
		return cursor;
	}
 
	/*
	 * It will insert a news item or article in the db table
	 */
	public void insertNotizieArticoli(NotiziaArticolo nart) {
	 
		// Only exceptions thrown in this block are shown as a Toast. SQLiteDatabase.insert logs a
		// constraint failure, such as a null on a not-null column, and returns -1 instead of
		// throwing, so that case shows no message.
		try{
	   
			mDb = mDbHelper.getWritableDatabase();	   
	          	        
	        ContentValues cv = new ContentValues();  
	        // The String ID goes into an integer primary key column. For example, "42" is stored
	        // as 42, null lets SQLite choose the next key, and an ID already in the table makes
	        // the insert fail and return -1.
	        cv.put(NotizieArticoli.ID, nart.getID());  
	        cv.put(NotizieArticoli.Tipo, nart.getTipo());  
	        cv.put(NotizieArticoli.Titolo, nart.getTitolo());  
	        cv.put(NotizieArticoli.Immagine, nart.getImmagine());
	        cv.put(NotizieArticoli.Descrizione, nart.getDescrizione());
	        cv.put(NotizieArticoli.Autore, nart.getAutore());  
	        cv.put(NotizieArticoli.Autore1, nart.getAutore1());  
	        cv.put(NotizieArticoli.Autore2, nart.getAutore2());  
	        cv.put(NotizieArticoli.Autore3, nart.getAutore3());
	        cv.put(NotizieArticoli.Autore4, nart.getAutore4());
	        cv.put(NotizieArticoli.Autore5, nart.getAutore5());
	        cv.put(NotizieArticoli.AutoreQualifica, nart.getAutoreQualifica());
	        cv.put(NotizieArticoli.AutoreQualifica1, nart.getAutoreQualifica1());  
	        cv.put(NotizieArticoli.AutoreQualifica2, nart.getAutoreQualifica2());  
	        cv.put(NotizieArticoli.AutoreQualifica3, nart.getAutoreQualifica3());
	        cv.put(NotizieArticoli.AutoreQualifica4, nart.getAutoreQualifica4());
	        cv.put(NotizieArticoli.AutoreQualifica5, nart.getAutoreQualifica5());
	        cv.put(NotizieArticoli.Data, nart.getData());  
	        cv.put(NotizieArticoli.PDF1, nart.getPDF1());  
	        cv.put(NotizieArticoli.PDF2, nart.getPDF2());  
	        cv.put(NotizieArticoli.PDF3, nart.getPDF3());
	        cv.put(NotizieArticoli.NomePDF1, nart.getNomePDF1());  
	        cv.put(NotizieArticoli.NomePDF2, nart.getNomePDF2());  
	        cv.put(NotizieArticoli.NomePDF3, nart.getNomePDF3());
	        cv.put(NotizieArticoli.PDFLoggati1, nart.getPDFLoggati1());  
	        cv.put(NotizieArticoli.PDFLoggati2, nart.getPDFLoggati2());  
	        cv.put(NotizieArticoli.PDFLoggati3, nart.getPDFLoggati3());
	        cv.put(NotizieArticoli.bnIDBanner, nart.getbnIDBanner());  
	        cv.put(NotizieArticoli.bnTitolo, nart.getbnTitolo());  
	        cv.put(NotizieArticoli.bnLink, nart.getbnLink());  
	        cv.put(NotizieArticoli.bnTipo, nart.getbnTipo());  
	        cv.put(NotizieArticoli.bnColonna, nart.getbnColonna());  
	        cv.put(NotizieArticoli.bnImmagine, nart.getbnImmagine());

	        mDb.insert(NotizieArticoli.NomeTabella, null, cv);
	        // The next call reopens the database through getWritableDatabase, so closing after
	        // each write leaves mDb pointing at a closed instance and no other state.
	        mDb.close();
		}
		catch (Exception e)
		{
			Toast.makeText(mContext, "ERROR "+e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void deleteNotizieArticoli(int ID) {
	 
		mDb = mDbHelper.getWritableDatabase();		
		// The int becomes a bind argument (7 becomes "7"), which SQLite compares against the
		// integer column. An ID with no matching row deletes nothing and raises no error.
		mDb.delete(NotizieArticoli.NomeTabella, NotizieArticoli.ID + " = ?", new String[] { String.valueOf(ID) });
		mDb.close();
	}  
	
	/**
	 * Reads only the ID column of every row, and getString renders each integer key as decimal
	 * text, for example 42 as "42". An empty table yields an empty list, never null.
	 */
	public ArrayList<String> arIdNotizieArticoli() {
		 
		 mDb = mDbHelper.getWritableDatabase();
	     String[] Colonne = new String[]{NotizieArticoli.ID};
	 
		 Cursor cursor = mDb.query(NotizieArticoli.NomeTabella, Colonne, null, null, null, null, null, null);
		 
		 ArrayList<String> arId = new ArrayList<String>();		 
		 			
		 //if condition will check if cursor is null or not
		 if (cursor != null){
			 
			 // moveToNext starts before the first row, so the loop visits each row once and does
			 // not run at all for an empty result.
			 while (cursor.moveToNext()){

				String id =  cursor.getString(cursor.getColumnIndex(NotizieArticoli.ID));
				arId.add(id);
			 }
			 cursor.close();
		}
		mDb.close();
		return arId;
	}	

	
	/*
	 * It will check whether a news item or article with the given ID exists
	 */
	public boolean existNotizieArticoli(int ID) {
	 
		 mDb = mDbHelper.getWritableDatabase();
	     String[] Colonne = new String[]{NotizieArticoli.ID, NotizieArticoli.Titolo};
	 
		 // The selection names the ID column directly and binds the int as text. Only the row
		 // count is used, so fetching Titolo as well has no effect on the result.
		 Cursor cursor = mDb.query(NotizieArticoli.NomeTabella, Colonne, " ID = ?", new String[] { String.valueOf(ID) }, null, null, null, null);
		 
		 boolean returnVal = false;
		 
		 //if condition will check if cursor is null or not
		 if (cursor != null){
			 
			 // ID is the primary key, so at most one row can match, and any match gives true.
			 if ((cursor.getCount() > 0 ? true : false )) {
			 		returnVal = true; 
			 }			
			 cursor.close();
		}
		mDb.close();
		return returnVal;
	}
	
	
		/*
		 * It will return the stored user credentials. 
		 */
		public Cursor fetchUtente() {

			// Returns a live cursor over every stored credential row; the database stays open and
			// the caller closes the cursor.
			mDb = mDbHelper.getWritableDatabase();		
			
			String[] Colonne = new String[]{Utente.Mail, 
					Utente.Password};
			
			Cursor cursor = mDb.query(Utente.NomeTabella, Colonne, null, null, null, null, null, null);
			return cursor;
		}
	 
		/*
		 * It will insert a user in the db table
		 */
		public void insertUtente(String Mail, String Password) {
		 
			try{
		   
				mDb = mDbHelper.getWritableDatabase();	   
		          	        
		        ContentValues cv = new ContentValues();  
		        // Appends a row without checking for an existing user, so an earlier user is
		        // removed only by calling deleteUtente.
		        cv.put(Utente.Mail, Mail);
		        cv.put(Utente.Password, Password);

		        mDb.insert(Utente.NomeTabella, null, cv);
		        mDb.close();
			}
			catch (Exception e)
			{
				Toast.makeText(mContext, "Errore in fase di Inserimento Utente "+e.toString(), Toast.LENGTH_LONG).show();
			}
		}
		
		public void deleteUtente() {
		 
			mDb = mDbHelper.getWritableDatabase();		
			// A null where clause deletes every row, so all stored credentials are removed.
			mDb.delete(Utente.NomeTabella, null, null);
			mDb.close();
		}  
		
		
		/*
		 * It will return all the notifications stored in db table. 
		 */
			public Cursor fetchNotifica() {

				mDb = mDbHelper.getWritableDatabase();		
				
				String[] Colonne = new String[]{Notifica.Message, 
						Notifica.ID,
						Notifica.Tipo};
				
				Cursor cursor = mDb.query(Notifica.NomeTabella, Colonne, null, null, null, null, null, null);
				return cursor;
			}
		 
			/*
			 * It will insert a notification in the db table
			 */
			public void insertNotifica(String Message, String ID, String Tipo) {
			 
				try{
			   
					mDb = mDbHelper.getWritableDatabase();	   
			          	        
			        // Same handling as insertNotizieArticoli: a null argument fails the not-null
			        // constraint, and the row is not stored, with no Toast.
			        ContentValues cv = new ContentValues();  
			        cv.put(Notifica.Message, Message);
			        cv.put(Notifica.ID, ID);
			        cv.put(Notifica.Tipo, Tipo);

			        mDb.insert(Notifica.NomeTabella, null, cv);
			        mDb.close();
				}
				catch (Exception e)
				{
					Toast.makeText(mContext, "Errore in fase di Inserimento Notifica "+e.toString(), Toast.LENGTH_LONG).show();
				}
			}
			
			public void deleteNotifica() {
			 
				mDb = mDbHelper.getWritableDatabase();		
				mDb.delete(Notifica.NomeTabella, null, null);
				mDb.close();
			}  
			  
	/**
	 * Column and table names shared by the CREATE string, the query column arrays and the
	 * ContentValues keys. Each constant's value equals its name. Changing a value renames the
	 * column for new databases only, because existing tables keep the columns they were created
	 * with.
	 */
	static class NotizieArticoli {
		 static final String NomeTabella = "notiziearticoli";
		 static final String ID = "ID";
		 static final String Tipo = "Tipo";
		 static final String Titolo = "Titolo";
		 static final String Immagine = "Immagine";
		 final static String Descrizione = "Descrizione";
		 final static String Autore = "Autore";
		 final static String Autore1 = "Autore1";
		 final static String Autore2 = "Autore2";
		 final static String Autore3 = "Autore3";
		 final static String Autore4 = "Autore4";
		 final static String Autore5 = "Autore5";
		 final static String AutoreQualifica = "AutoreQualifica";
		 final static String AutoreQualifica1 = "AutoreQualifica1";
		 final static String AutoreQualifica2 = "AutoreQualifica2";
		 final static String AutoreQualifica3 = "AutoreQualifica3";
		 final static String AutoreQualifica4 = "AutoreQualifica4";
		 final static String AutoreQualifica5 = "AutoreQualifica5";
		 final static String Data = "Data";
		 final static String PDF1 = "PDF1";
		 final static String PDF2 = "PDF2";
		 final static String PDF3 = "PDF3";
	     final static String NomePDF1 = "NomePDF1";
	     final static String NomePDF2 = "NomePDF2";
	     final static String NomePDF3 = "NomePDF3";
	     final static String PDFLoggati1 = "PDFLoggati1";
	     final static String PDFLoggati2 = "PDFLoggati2";
	     final static String PDFLoggati3 = "PDFLoggati3";
	     final static String bnIDBanner = "bnIDBanner";
	     final static String bnTitolo = "bnTitolo";
	     final static String bnLink = "bnLink";
	     final static String bnTipo = "bnTipo";
	     final static String bnColonna = "bnColonna";
	     final static String bnImmagine = "bnImmagine";
	   }
	
	static class Utente {
		 static final String NomeTabella = "utente";
		 static final String Mail = "Mail";
		 static final String Password = "Password";
	}
	static class Notifica {
		 /**
		  * Unlike the other two table names, this one is capitalised. SQLite matches identifiers
		  * case-insensitively, so the difference has no effect on lookups.
		  */
		 static final String NomeTabella = "Notifica";
		 static final String Message = "Message";
		 static final String ID = "ID";
		 static final String Tipo = "Tipo";
		 
	 }
 
 private class DbHelper extends SQLiteOpenHelper {
 
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
 
    /*
     * Creates the tables
     * 
     * */
	@Override
	public void onCreate(SQLiteDatabase _db) {
	     // SQLiteOpenHelper runs this only when the database file is new and wraps it in a
	     // transaction, so a failure in any statement leaves no table created.
	     _db.execSQL(NOTIZIEARTICOLI_TABLE_CREATE);
	     _db.execSQL(UTENTE_TABLE_CREATE);
	     _db.execSQL(NOTIFICA_TABLE_CREATE);
	}
     
	/**
	 * This method has no statements. When DB_VERSION exceeds the stored version, the helper only
	 * records the new version, and existing tables keep their old columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
		
	}
     
 }
 
 
}
