/*
 * Maps public fields marked with the nested DB annotation onto table columns by reflection, so a
 * subclass only names its table and annotates fields. save reads this object's annotated fields,
 * fills defaults or NULLs and hands them to TCSave, which inserts or updates depending on the key
 * field. loadByQuery goes the other way and builds one new instance per result row. Both
 * directions pass values through typeConvert.
 */
package DraviTra.Model;

import Control.DBAccess.DBAccess;

import Tools.TC.TCSave;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang.ClassUtils;

public abstract class DBAuto {

	public abstract String getTableName();

	/**
	 * Only public fields are seen, inherited ones included. A key field must hold a non-null
	 * Integer. An id above 0 turns the save into an UPDATE limited to that id, and the key column
	 * is left out of the values. An id of 0 or less makes it an auto-increment INSERT, and after a
	 * successful save the generated key is written back into that field.
	 */
	public boolean save(DBAccess dba) {
		
		Field autoIncField = null;
		
		TCSave sv = new TCSave(getTableName());
		
		sv.setDBAccess(dba);
		
		for(Field field: getClass().getFields()){
			DB anno = field.getAnnotation(DB.class);
			if(anno != null){
				String colName = anno.colName();
				if(colName.isEmpty()){
					colName = field.getName();
				}
				Object val = getVal(field);							
				
				boolean key = anno.key();
				if(key){
					int id = (Integer)val;
					if(id > 0){ // UPDATE, nicht insert
						sv.setWhere(colName+"="+id);
						continue;
					}
					sv.setAutoinc(true);
					autoIncField = field;
				}
				boolean allowNull = anno.allowNull();
				// Non-nullable columns get "" for String, 0 for int/Integer and BigDecimal.ZERO
				// for BigDecimal; other types stay null.
				if(!allowNull && val == null){
					Class<?> type = field.getType();
					if(type.isAssignableFrom(String.class)){
						val = new String();
					}
					else if(ClassUtils.isAssignable(type, Integer.class,true)){
						val = 0;
					}
					else if(type.isAssignableFrom(BigDecimal.class)){
						val = BigDecimal.ZERO;
					}
				}
				else if(allowNull && val instanceof Integer){
					// Integers mit dem Wert 0 werden als NULL gespeichert
					int valInt = (Integer)val;
					if(valInt == 0){
						val = null;
					}
				}
				
				
				sv.add(colName, val,allowNull, anno.typ());
			}
		}
		
		boolean saveOk = sv.save();
		if(saveOk && autoIncField != null){
			Object id = sv.getGeneratedKey();
			if(id == null){
				System.err.println("ERROR: AUTOINC = null");
			}
			else {
				// setField converts first, so a Long key such as 42L is stored as int 42.
				setField(autoIncField, this, id);
			}
		}
		
		
		return saveOk;
	}
	
	/**
	 * The class needs an accessible no-arg constructor for newInstance. Any exception is printed
	 * and the rows read so far are returned, so a failure yields a partial list rather than an
	 * error.
	 */
	public static <T> ArrayList<T> loadByQuery(DBAccess dba, String sql, Class<T> cla){
		dba.exec(sql);
		ArrayList list = new ArrayList<>();
		try {
			
			
			while(dba.next()){
				Object objInstance = cla.newInstance();
				for(Field field: cla.getFields()){
					DB anno = field.getAnnotation(DB.class);
					if(anno != null){
						String colName = anno.colName();
						if(colName.isEmpty()){
							colName = field.getName();
						}
						Object objVal = dba.resObject(colName);
						
						
						objVal = typeConvert(objVal, field.getType());
						
						
						// A value that still does not fit after conversion is only logged, and the
						// field keeps its default.
						if(objVal != null && !ClassUtils.isAssignable(objVal.getClass(), field.getType(),true)){
							
							System.err.println("MISMATCH "+field.getName()+" - "+objVal.getClass()+" / "+field.getType());
						}
						else {
							setField(field, objInstance, objVal);
						}
					}
				}
				list.add(objInstance);
				
				
			}
			return list;
		} catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	private Object getVal(Field field){
		try {
			return field.get(this);
		} catch(Exception e){
			return null;
		}
	}
	
	/**
	 * null becomes 0 for int/Integer targets, otherwise stays null. Fitting values pass through as
	 * they are. Long narrows to int for int/Integer targets, and java.sql.Date or java.util.Date
	 * becomes a Calendar. Anything else is returned unchanged for the caller's type check.
	 */
	private static Object typeConvert(Object obj, Class cla){ 
		
		if(obj == null){
			if(ClassUtils.isAssignable(cla, Integer.class,true)){
				return 0;
			}
			return null;
		}
		if(ClassUtils.isAssignable(obj.getClass(), cla, true)){
			return obj;
		}
		if(ClassUtils.isAssignable(obj.getClass(), Long.class, true) && ClassUtils.isAssignable(cla, Integer.class, true)){
			return ((Long)obj).intValue();
		}
		if(obj.getClass().isAssignableFrom(Date.class)){
			Calendar cal = Calendar.getInstance();
			cal.setTime((java.util.Date)obj);
			return cal;
		}
		return obj;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for(Field field: getClass().getFields()){
			try {
				b.append(field.getName()+": "+field.get(this)+"\n");
				
			} catch (IllegalAccessException e){
				
			} 
			
		}
		return b.toString().trim();
	}	
	private static boolean setField(Field f, Object objInstance, Object newVal){
		try {
			newVal = typeConvert(newVal, f.getType());
			
			
			f.set(objInstance, newVal);
			return true;
		} catch(Exception e){
			System.err.println("Exception on field.set: "+e+"\n"+objInstance.getClass().getName()+"."+f.getName()+" -> "+newVal);
			e.printStackTrace();
			return false;
			
		}
	}	@Retention(RetentionPolicy.RUNTIME)
	public @ interface DB {
		String colName() default "";
		public TCSave.Typ typ() default TCSave.Typ.STANDARD;
		boolean allowNull() default true;
		boolean key() default false;
		boolean autoinc() default false;
	}
}
