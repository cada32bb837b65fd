/*
 * Copies objects in two ways: a Gson JSON round trip held in memory, and Java serialization
 * through a private file in app storage. It also copies a view's layout params into RelativeLayout
 * params. The V2 methods reach storage through Modul.parinte, so that must be set before they run.
 */
package shared;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializareObiecte {

	public static String serializeObject(Object obj)
	{
		String inf="";
		Gson gson=new Gson();
		inf=gson.toJson(obj);
		return inf;
	}
	
	/**
	 * Only the runtime class of deSerializat is used and its field values are ignored, so an empty
	 * instance of the target type is enough.
	 */
	public static Object unserializeObject(String inf, Object deSerializat)
	{
		Object obj=null;
		Class<?> c=deSerializat.getClass();
	    Gson gson = new Gson();
	    obj=gson.fromJson(inf, c);    
		
		return obj;
	}
	
	/**
	 * Makes a deep copy by JSON round trip; transient fields, which Gson skips, come back at their
	 * defaults.
	 */
	public static Object cloneObject(Object original)
	{
		String info=serializeObject(original);
		Object obj =unserializeObject(info, original);
		
		return obj;
		
	}

	/**
	 * Overwrites any earlier file with that name. Returns false on any IOException, including an
	 * object that is not Serializable.
	 */
	public static boolean serializeObjectV2(Object original, String nume)
	{
		try (FileOutputStream fos = Modul.parinte.getBaseContext().openFileOutput(nume, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(original);
			oos.close();
			fos.close();
			return true;
		}
		catch(IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null both when the file is missing or unreadable and when a stored class cannot be
	 * found, so null alone does not show which of these failed.
	 */
	public static Object unserializeObjectV2(String nume)
	{
		try (FileInputStream fis = Modul.parinte.getBaseContext().openFileInput(nume);
			ObjectInputStream ois = new ObjectInputStream(fis)) {
			Object obj=null;
			obj = ois.readObject();
			ois.close();
			fis.close();
			return obj;
		}
		catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static Object cloneObjectV2(Object original, String nume)
	{
		// Salveaza obiectul original in fisierul cu numele "nume"
		boolean r = serializeObjectV2(original, nume);
		// The read is skipped when the write fails, so a leftover file from an earlier call is
		// never returned.
		if (r == false)
			return null;
		// obiectul clonat se creaza din acest fisier
		Object obj = unserializeObjectV2(nume);
		return obj;

	}

	/**
	 * Margin params are copied with their margins; other params give only width and height.
	 * The rule array is copied below.
	 */
	public static RelativeLayout.LayoutParams cloneLayoutParams(ViewGroup.LayoutParams copyFrom){
		RelativeLayout.LayoutParams copyTo = copyFrom instanceof ViewGroup.MarginLayoutParams
				? new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) copyFrom)
				: new RelativeLayout.LayoutParams(copyFrom);
		if(copyFrom instanceof RelativeLayout.LayoutParams){
			// Each index of the rules array is a rule verb, so addRule(i, value) reproduces every
			// verb with its anchor value.
			for(int i = 0; i < ((RelativeLayout.LayoutParams) copyFrom).getRules().length;i++) {
				copyTo.addRule(i, ((RelativeLayout.LayoutParams) copyFrom).getRules()[i]);
			}
		}
		return copyTo;
	}
}
