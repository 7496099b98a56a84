//------------------------------------------------------------------------------
//  Database の Result_list に格納する結果データ（型と値）
//------------------------------------------------------------------------------
public class ResultData
{
	public	int		data_type;
	public	Object	data;

	public ResultData()
	{
	}

	public ResultData(int data_type, Object data)
	{
		this.data_type	=	data_type;
		this.data		=	data;
	}

	/**
	 * Prints only the value, never the type; a null data gives the text "null".
	 */
	public String toString()
	{
		return String.valueOf(data);
	}
}
