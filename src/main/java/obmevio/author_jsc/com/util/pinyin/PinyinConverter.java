/*
 * Converts Chinese characters to pinyin using a table read from a raw resource. A lazily created
 * singleton, built under double-checked locking, parses each resource line into a map from a
 * lowercase four-digit hex code to its readings. getPinyin looks a character up by its hex code
 * and keeps only the first reading. The string form joins each character's result and uppercases
 * it.
 */
package obmevio.author_jsc.com.util.pinyin;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

public class PinyinConverter {

	private static Object lock = new Object();
	private static volatile PinyinConverter instance;
	private HashMap<String,String> pinyinTable = null;

	private PinyinConverter(Context context){

		pinyinTable = new HashMap<String,String>();

			String code;
			String pinyin;

				InputStream mInStream = context.getResources().openRawResource(R.raw.unicode_to_hanyu_pinyin);
				BufferedReader bin = new BufferedReader(new InputStreamReader(mInStream));

				pinyin = "";
				code = "";
				try {

					while(true) {

						String mLine = bin.readLine();

						if (mLine == null)
							break;

						// Lines shorter than four characters are skipped. A line of four to six
						// characters keeps the pinyin from the previous line, because pinyin is
						// only reassigned when the line reaches seven characters.
						if (mLine.length() < 4)
							continue;

						// 每行前4位为十六进制编码，第7个字符起（去掉末字符）为拼音
						code = mLine.substring(0, 4);
						if (mLine.length() >= 7)
							pinyin = mLine.substring(6, mLine.length() - 1);

						// The key is lowercased to match Integer.toHexString, which getPinyin uses
						// for lookups.
						pinyinTable.put(code.toLowerCase(Locale.getDefault()), pinyin);

					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						// Closed in finally, so the resource stream is released even after a read
						// error.
						bin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

	}

	public static PinyinConverter getInstance(){
		if(instance == null)
			init(BaseApplication.getAppContext());
		return instance;
	}

	public static void init(Context context)
	{
		if(instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PinyinConverter(context);
				}
			}
		}
	}

	/**
	 * Translate single character to pin yin
	 */
	public String getPinyin(char input){

		String resultPinyin = "";

		resultPinyin += input;

		// Characters outside the Han range come back unchanged, as a one-character string.
		if(!this.isChineseChar(input)){
			return resultPinyin;
		}
			
		// Every character in the 0x4E00–0x9FA5 range gives exactly four hex digits, which matches
		// the table keys.
		String ghex = Integer.toHexString(input);
		String cpinyin = pinyinTable.get(ghex);

		// 取逗号前的第一个读音，并去掉其最后一个字符
		if(cpinyin != null){
			int k;
			for(k = 0; k < cpinyin.length(); k++) {
				if(cpinyin.charAt(k) == ',')
					break;
			}

			// k is at the first comma, or at the end when there is none; stepping back one drops
			// the character before it. For "abc1,def2", the comma is at 4, k becomes 3, and the
			// result is "abc".
			k--;
			resultPinyin = cpinyin.substring(0, k);
		}

		return resultPinyin;
	}

	/**
	 * Translate string to pin yin
	 */
	public String getPinyin(String input) {
		String result="";

		for(int i=0;i<input.length();i++) {
			char inputChar=input.charAt(i);
			result += getPinyin(inputChar);
			// Each Chinese character is followed by the character itself, so "a中" becomes "a",
			// then the pinyin, then "中". Uppercasing leaves the Han character unchanged.
			if(isChineseChar(inputChar))
				result += inputChar;
		}

		return result.toUpperCase(Locale.getDefault());
	}

	private boolean isChineseChar(char input){
		if(input >= 0x4E00 && input <= 0x9FA5)//Unicode Han characters
			return true;
		return false;
	}
}
