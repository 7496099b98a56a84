/*
 * Wraps one JDBC connection made through the JDBC-ODBC bridge and reports most outcomes through
 * the shared Result_list vector rather than through exceptions. A connect method picks the driver
 * class and credentials by VM vendor, builds the ODBC URL and applies b_autocommit. After that,
 * TransactionGo stores a query result in rs, which getResultSet or getResultSetMul then flatten
 * into Result_list; the metadata methods flatten catalog, schema, table and column listings the
 * same way. Most methods first replace Result_list with a new vector, so a caller must read it
 * before the next call. Failures append an "ERROR" entry followed by the message, which is also
 * copied into result.
 */
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class Database{

/**
 * Holds the last error message, a status word, or scratch text while getResultSet builds a line;
 * its value only means something right after the call that set it.
 */
public String	result			= null;
/**
 * Set by a connect method; methods that touch it assume it is non-null, so a connect must succeed
 * first.
 */
private Connection	db;
/**
 * Last query result stored by TransactionGo and read by getResultSet and the no-argument
 * getResultSetMul, so those must run after a successful TransactionGo.
 */
private ResultSet		rs;

/**
 * Placed after DBQ= in the URLs built by both Connect overloads; NamedConnect does not use it.
 */
private String	file_name		= null;
public String	url;			//データベースのURL
/**
 * Driver class loaded when isMicrosoftVM is true; Sun_odbc is loaded otherwise.
 */
public String	def_odbc		= "com.ms.jdbc.odbc.JdbcOdbcDriver";
public String	Sun_odbc		= "sun.jdbc.odbc.JdbcOdbcDriver";
public String	Ora_odbc		= "oracle.jdbc.OracleDriver";
/**
 * Prefix used only by NamedConnect; the Connect overloads spell the same prefix inline.
 */
public String	DEF_URL			= "JDBC:ODBC:DSN=";
/**
 * Read by each connect method right after getConnection, so it must be set before the connect call
 * to take effect.
 */
public boolean b_autocommit 	= true;

/**
 * Elements are ResultData entries, except in getResultSet, which stores plain Strings, and in the
 * general-exception branches, which add a plain String before the ERROR pair.
 */
public Vector	Result_list;	// プロシージャからパラメーターとして呼び出し元に返すデータ

//コンストラクタ

public Database(){

	// Default file passed as DBQ when no name is given.
	this.file_name = "db1.mdb";
}
public Database(String filename){

	this.file_name = filename;
}

//DBに接続する メソッド群
public boolean Connect() throws SQLException{

	// Reset first so that a failed connect leaves exactly two entries: the ERROR marker and the
	// message.
	Result_list = new Vector();
	try{
	 	//データベースに接続する

		if(!isMicrosoftVM()){
           // Both branches build the same URL, and only the driver class and the credentials below
           // differ by vendor; with file_name "db1.mdb" the URL contains
           // ";DBQ=db1.mdb;DefaultDir=.;".
           url = new String("JDBC:ODBC:DSN=" +
                           "MS Access 97 Database" + ";DBQ=" +
                           file_name + ";DefaultDir=.;DriverId=25;" +
                           "FIL=MS Access;" +
                           "MaxBufferSize=512;PageTimeout=5;");
	       // Class.forName loads the driver class so that it registers with DriverManager before
	       // getConnection searches for a driver that accepts the URL.
	       Class.forName(Sun_odbc);

		}else{

			url = new String("JDBC:ODBC:DSN=" +
                           "MS Access 97 Database" + ";DBQ=" +
                           file_name + ";DefaultDir=.;DriverId=25;" +
                           "FIL=MS Access;" +
                           "MaxBufferSize=512;PageTimeout=5;");
	        Class.forName (def_odbc);
		}

		if(!isMicrosoftVM()){
			db = DriverManager.getConnection(url,"system","manager");
		}else{
			db = DriverManager.getConnection(url,"Admin","");
		}

		//自動コミットの設定を行う
		if(b_autocommit)
			db.setAutoCommit(true);
		else
			db.setAutoCommit(false);

	}
     	catch(SQLException e){
			String strError = e.getMessage();
			result = strError;
			Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
			Result_list.addElement(new ResultData(Types.VARCHAR,result));
			System.out.println("エラー： "+ strError);
			return false;	//処理失敗
		}
  		catch(Exception e){
   			// Catches other failures, such as ClassNotFoundException from Class.forName when the
   			// driver class is absent, and reports them like an SQLException.
   			String strError = e.getMessage();
			result = strError;
			Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
			Result_list.addElement(new ResultData(Types.VARCHAR,result));
   		  	System.out.println("エラー： " + strError);
   		  	return false;	//処理失敗
		}
	return (true); //処理成功
}


//DBに接続する メソッド群
public boolean Connect(String DSN) throws SQLException{

	// Same steps as Connect(), except that the data source name comes from the caller.
	Result_list = new Vector();
	try{		//データベースに接続する

		if(!isMicrosoftVM()){
           url = new String("JDBC:ODBC:DSN=" +DSN+
                           "DBQ=" +
                           file_name + ";DefaultDir=.;DriverId=25;" +
                           "FIL=MS Access;" +
                           "MaxBufferSize=512;PageTimeout=5;");
	       Class.forName(Sun_odbc);

		}else{

			url = new String("JDBC:ODBC:DSN=" +DSN+
                           "DBQ=" +
                           file_name + ";DefaultDir=.;DriverId=25;" +
                           "FIL=MS Access;" +
                           "MaxBufferSize=512;PageTimeout=5;");
	        Class.forName (def_odbc);
		}

		if(!isMicrosoftVM()){
			db = DriverManager.getConnection(url,"system","manager");
		}else{

			db = DriverManager.getConnection(url,"Admin","");
		}

		//自動コミットの設定を行う
		if(b_autocommit)
			db.setAutoCommit(true);
		else
			db.setAutoCommit(false);

	}
     	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;
			Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
			Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
		return false;	//処理失敗
		}
  		catch(Exception e){
   			String strError = e.getMessage();
			result = strError;
			Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
			Result_list.addElement(new ResultData(Types.VARCHAR,result));
   		  	System.out.println("エラー： " + strError);
   		  	return false;	//処理失敗
   		}
	return (true); //処理成功
}

//名前、パスワード付き
public boolean NamedConnect(String DSN, String user, String pass) throws SQLException{
	Result_list = new Vector();
	try{
	 	//データベースに接続する

		if(!isMicrosoftVM()){
			// The URL is only the prefix, the DSN and a semicolon, so the ODBC data source itself
			// must name the database; user and pass go unchanged to getConnection.
			url = new String(DEF_URL +DSN+";");
	       Class.forName(Sun_odbc);
		}else{
			url = new String(DEF_URL + DSN + ";");
	        Class.forName (def_odbc);
		}
			db = DriverManager.getConnection(url,user,pass);

		//自動コミットの設定を行う
		if(b_autocommit)
			db.setAutoCommit(true);
		else
			db.setAutoCommit(false);
	}
     	catch(SQLException e){
			String strError = e.getMessage();
			result = strError;
			Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
			Result_list.addElement(new ResultData(Types.VARCHAR,result));
			System.out.println("エラー： "+ strError);
			return false;	//処理失敗
		}
  		catch(Exception e){
   			String strError = e.getMessage();
   			result = strError;
			Result_list.addElement(new ResultData(Types.VARCHAR,result));
   		  	System.out.println("エラー： " + strError);
   		  	return false;	//処理失敗
		}
	// 成功を返す
	Result_list.addElement(new ResultData(Types.VARCHAR,new String("SUCCESS")));
	return (true); //処理成功
}


// DBとの接続を切る ---------------------------------------
// データベースとの接続を切る
public void DisConnect() throws SQLException{
	Result_list = new Vector();
	try{
		// When auto-commit is off, uncommitted work is rolled back before closing, so pending
		// changes are never kept. This needs a prior successful connect: with db null, a
		// NullPointerException escapes, because only SQLException is caught.
		if(!db.getAutoCommit())
			db.rollback();
		db.close();
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

//------------------------------------------------------------
// トランザクションモード 関連の メソッド群

public void setTransactionReadOnly() throws SQLException{
	Result_list = new Vector();
	try{
		// Commit and Rollback later check this flag and add a read-only note after SUCCESS.
		db.setReadOnly(true);
		result = "SUCCESS";
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}
public void setTransactionReadWrite() throws SQLException{

	Result_list = new Vector();
	try{
		db.setReadOnly(false);
		result = "SUCCESS";
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

// トランザクションの「実行」(SQLの実行) -------------------------
// SQLを実行し、結果セットを保持する
public boolean  TransactionGo(String sql) throws SQLException{
	Result_list = new Vector();
	try{
		Statement stmt = db.createStatement();
		// The Statement stays open because closing it would also close rs; a later TransactionGo
		// replaces rs. On success Result_list stays empty and result is unchanged.
		rs = stmt.executeQuery(sql);
		return(true);
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
		return(false);
	}
}
public void  TransactionGoGo(String sql) throws SQLException{
	Result_list = new Vector();
	try{
		Statement stmt = db.createStatement();
		// execute accepts any SQL, including updates and DDL; whatever it returns is ignored and
		// only SUCCESS is recorded.
		stmt.execute(sql);
		result = "SUCCESS";
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

//------------------------------------------------------------
public boolean ShowKeyword() throws SQLException{
	Result_list = new Vector();
	try	{
		DatabaseMetaData dmd = db.getMetaData();
		// getSQLKeywords returns one comma-separated String, stored as a single entry.
		result =dmd.getSQLKeywords();
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		// Inserting at index 0 gives the list [SUCCESS, keywords].
		Result_list.insertElementAt(new ResultData(Types.VARCHAR,"SUCCESS"),0);
		return(true);
	}
	catch (SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
		return(false);
	}
}

//変更を確定する
public void Commit() throws SQLException{
	Result_list = new Vector();
	try	{
		db.commit();
		result = "SUCCESS";
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		// The check runs after the commit, so on a read-only connection the list becomes [SUCCESS,
		// note].
		if(db.isReadOnly()){
			result = "THIS IS READONLY TRANSACTION!!";
			Result_list.addElement(new ResultData(Types.VARCHAR,result));
		}
	}
	catch (SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}
//変更をキャンセルする
public void Rollback() throws SQLException{
	Result_list = new Vector();
	try	{
		db.rollback();
		result = "SUCCESS";
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		if(db.isReadOnly()){
			result = "THIS IS READONLY TRANSACTION!!";
			Result_list.addElement(new ResultData(Types.VARCHAR,result));
		}
	}
	catch (SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

//JIS⇔sjisコード変換
public String jis2SjisString(String str){

String ustr = "";// SJISへ変換された文字列

try {
	if(!isMicrosoftVM()){
		// Each char is treated as one byte (8859_1 maps chars 0-255 to bytes one to one), and
		// those bytes are decoded as Shift_JIS, so text held as one char per byte becomes
		// multi-byte characters. A null str throws NullPointerException here, and the catch turns
		// that into the empty string.
		ustr = new String(str.getBytes("8859_1"), "SJIS");
	}else{
		// Under the other vendor's VM the text passes through unchanged, so a null stays null.
		ustr = str;		//MicrosoftVMでは変換しない
	}
	} catch (Exception e) {
		System.err.println("IO error: str=" + str);	//例外が出たらエラーを表示
	}
	return ustr;	//コード変換したテキストを返す。

}

//JIS⇔sjisコード変換
public String Sjis2jisString(String str) throws SQLException{
	String ustr = "";// 変換された文字列
	try {
	   // The inverse of jis2SjisString: the text is encoded to Shift_JIS bytes and each byte is
	   // mapped back to one char, so a two-byte character becomes two chars. If encoding fails,
	   // the empty string is returned.
	   ustr = new String(str.getBytes("SJIS"), "8859_1");//これがSJIS→JISのコード変換
	} catch (IOException e) {
		System.err.println("IO error: str=" + str);	//例外が出たらエラーを表示
	}
	return ustr;	//コード変換したテキストを返す。
}

//もし、MicroSoftVMだったらtrueをかえす。
static public boolean isMicrosoftVM() {
	// Exact comparison with one vendor string; the answer decides the driver class, the
	// credentials and whether jis2SjisString converts.
	return System.getProperty("java.vendor").equals("Microsoft Corp.");
}

//ResultSet(Table)を返す
public void getResultSet() throws SQLException{
//保持している結果セットをカンマ区切りのテキスト行に変換して格納する

	try {
		Result_list = new Vector();
		result = "";
        // First entry is the column labels joined by commas, then one comma-joined String per row;
        // columns ID,NAME with two rows give ["ID,NAME", "1,a", "2,b"]. Values are not quoted, so
        // a comma inside a value looks the same as a separator.
        ResultSetMetaData rsmd = rs.getMetaData();
        int numCols = rsmd.getColumnCount();
        for (int i=1; i<=numCols; i++) {
			if (i > 1) result += ",";
			result += rsmd.getColumnLabel(i);	//表に表題を作る。
        }
        Result_list.addElement(new String(result));
        result = "";

        // next is called once before the loop and again at the end of each pass, so an empty
        // result leaves only the header line.
        boolean more = rs.next();
        while (more) {
			for (int i = 1; i <= numCols; i++) {
				if (i > 1) result += ",";
				// A SQL NULL arrives as null: jis2SjisString turns it into "" on the converting
				// VM, while on the other VM the text "null" is appended.
				result += jis2SjisString(rs.getString(i));	//DBから出力されるテキストをSJISに直す
			}
			Result_list.addElement(new String(result));
			result = "";
			more = rs.next();	//まだデータがあるかどうかチェック
		}
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new String(result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new String(result));
		System.out.println("エラー： "+ strError);
	}
}

//ResultSet(Table)を返す
public void getResultSetMul() throws SQLException{
	try {
		Result_list = new Vector();
		result = "";
        ResultSetMetaData rsmd = rs.getMetaData();
		// The overload resets Result_list again and catches its own errors, so these catches only
		// see failures of getMetaData; a null rs lands in the Exception branch.
		getResultSetMul(rsmd);
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

/**
 * On success the list is [SUCCESS, column count as INTEGER, one VARCHAR label per column, then
 * numCols cells per row]. The cell for row r and column c sits at index
 * 2+numCols+(r-1)*numCols+(c-1); for example, 2 columns and 3 rows give 10 entries, with the first
 * cell at index 4.
 */
public void getResultSetMul(ResultSetMetaData rsmd) throws SQLException{
	try {
		Result_list = new Vector();
		result = "";
		int numCols = rsmd.getColumnCount();
		// Column types are read once from the metadata and stored as each cell's data_type,
		// although the cell value itself is always a String.
		int[] typeOfColm = new int[numCols];
		ResultData r_data = new ResultData();

		// 格納物の説明行を格納(列数)
		r_data.data_type = Types.INTEGER;
		r_data.data      = new Integer(numCols);
		Result_list.addElement(r_data);

		for (int i=1; i<=numCols; i++) {
			typeOfColm[i-1] = rsmd.getColumnType(i);

			r_data = new ResultData();
			r_data.data_type = Types.VARCHAR;
			r_data.data      = new String( rsmd.getColumnLabel(i) );
			Result_list.addElement(r_data);
		}

		boolean more = rs.next();
		while (more) {
			for (int i = 1; i <= numCols; i++) {
				r_data = new ResultData();
				r_data.data_type = typeOfColm[i-1];
				try{
					// 変換の諸問題を回避するためStringに落としてからオブジェクトへ格納（全部String型にしてしまう）
					String work_s = rs.getString(i);
					// wasNull tells a SQL NULL apart so it becomes "", and a per-cell SQLException
					// also yields "" without stopping the row.
					if( rs.wasNull() ){
						r_data.data = "";
					}
					else{
						r_data.data = new String(jis2SjisString(work_s));
					}
				} catch( SQLException e ){
					r_data.data = "";
				}
				Result_list.addElement(r_data);
			}
			more = rs.next();
		}
		// SUCCESS is inserted only after every row is read; on failure the ERROR pair is appended
		// after any entries already added.
		Result_list.insertElementAt(new ResultData(Types.VARCHAR,"SUCCESS"),0);
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

/**
 * Reads only the first column of each row.
 */
public void getResultSetMul(final ResultSet rs) throws SQLException{
	getResultSetMul(rs,1);
}

/**
 * Unlike the metadata overload, this one stores no labels, types every cell as VARCHAR and skips
 * jis2SjisString; the list is [SUCCESS, numCols, then numCols cells per row]. If rs has fewer than
 * numCols columns, getString throws for the extra ones and those cells become "".
 */
public void getResultSetMul(ResultSet rs, int numCols) throws SQLException{
	try {
		Result_list = new Vector();
		result 		= "";
        ResultData r_data = new ResultData();

		// 格納物の説明行を格納(列数)
		r_data.data_type = Types.INTEGER;
		r_data.data      = new Integer(numCols);
		Result_list.addElement(r_data);

		boolean more = rs.next();
		while (more) {
			for (int i = 1; i <= numCols; i++) {
				r_data = new ResultData();
				r_data.data_type = Types.VARCHAR;
				try{
					// 変換の諸問題を回避するためStringに落としてからオブジェクトへ格納（全部String型にしてしまう）
					String work_s = rs.getString(i);
					if( rs.wasNull() ){
						r_data.data = "";
					}
					else{
						r_data.data = new String(work_s);
					}
				} catch( SQLException e ){
					r_data.data = "";
				}
				Result_list.addElement(r_data);
			}
			more = rs.next();
		}
		Result_list.insertElementAt(new ResultData(Types.VARCHAR,"SUCCESS"),0);
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;

		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

public void getResCatalogs() throws SQLException{
	try {
		Result_list = new Vector();
		result = "";
        DatabaseMetaData dbmd = db.getMetaData();
		// Catalog names come one per row in the first column, so the single-column overload is
		// enough.
		ResultSet rstmp = dbmd.getCatalogs();
		getResultSetMul( rstmp );
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

public void getResSchemas() throws SQLException{
	try {
		Result_list = new Vector();
		result = "";
        DatabaseMetaData dbmd = db.getMetaData();
		// Schema rows are flattened using only their first column.
		ResultSet rstmp = dbmd.getSchemas();
		getResultSetMul( rstmp );
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

public void getResTableType() throws SQLException{
	try {
		Result_list = new Vector();
		result = "";
        DatabaseMetaData dbmd = db.getMetaData();
		ResultSet rstmp = dbmd.getTableTypes();
		getResultSetMul( rstmp );
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

public void getResTables() throws SQLException{
	try {
		Result_list = new Vector();
		result = "";
        DatabaseMetaData dbmd = db.getMetaData();
		// Null catalog, schema and type arguments apply no filter, and "%" matches every table
		// name; only the first five columns of each row are kept.
		ResultSet rstmp = dbmd.getTables(null,null,"%",null);
		getResultSetMul( rstmp, 5 );
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}

public void getColumns(String _Table_Name) throws SQLException{
	try {
		Result_list = new Vector();
		result = "";
        DatabaseMetaData dbmd = db.getMetaData();
		// Lists every column ("%") of the tables whose names match _Table_Name, which is itself a
		// LIKE pattern, so "_" or "%" in it can match other tables; only the first 19 columns of
		// each row are kept.
		ResultSet rstmp = dbmd.getColumns(null,null,_Table_Name,"%");
		getResultSetMul( rstmp,19 );
	}
	catch(SQLException e){
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
	catch(Exception e){
		Result_list.addElement(new String(result));
		String strError = e.getMessage();
		result = strError;
		Result_list.addElement(new ResultData(Types.VARCHAR,"ERROR"));
		Result_list.addElement(new ResultData(Types.VARCHAR,result));
		System.out.println("エラー： "+ strError);
	}
}
}
