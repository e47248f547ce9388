/*
 * Wraps one ObjectMapper, created on first use, to turn JSON into lists of maps, lists of strings,
 * string maps and bean objects, and to turn objects back into JSON. Failed parses and writes
 * return null. The error goes to the TCValidCheck when one is passed, or else to TCLog at SEVERE
 * or to stderr, depending on the method. The nested User class is a bean whose getters and setters
 * Jackson uses for its properties.
 */
package Tools.TC;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * JSON-Hilfsfunktionen (Jackson ObjectMapper).
 * 
 * Mapping ueber   private Name _name; class Name { private String _first; private String _last; ...
 */
public class TCJson
{ private static ObjectMapper mapper;

//**************************************************************************************************
  public static class User
   { public static enum Gender { MALE, FEMALE };
     public class Name
      { private String _first;
        private String _last;
        
        public String getFirst()
         { return _first;
         }
        
        public String getLast()
         { return _last;
         }
        
        public void setFirstx(String s)
         { _first = s;
         }
        public void setLast(String s)
         { _last = s;
         }
      }

     private Gender _gender;
     private Name _name;
     private boolean _isVerified;
     private byte[] _userImage;
     
     public Name getName()
      { return _name;
      }
     
     public boolean isVerified()
      { return _isVerified;
      }
     
     public Gender getGender()
      { return _gender;
      }
     
     public byte[] getUserImage()
      { return _userImage;
      }
     
     public void setName(Name _name) {
      this._name = _name;
      }
     
     public void setVerified(boolean _isVerified) {
      this._isVerified = _isVerified;
      }
     
     public void setGender(Gender _gender) {
      this._gender = _gender;
      }
     
     public void setUserImage(byte[] _userImage) {
      this._userImage = _userImage;
      }
   }

//**************************************************************************************************
  public static void write(Object o)
   { try
      { String json = getMapper().writeValueAsString(o);
        // Prints the JSON to stderr. A serialization error is caught and nothing is printed.
        System.err.println("NEW JASON:\n"+json);
      }
     catch (JsonProcessingException cause)
      { }
   }

//**************************************************************************************************
  public static void mapClass()
   { try
      { User user = getMapper().readValue(new File("e:/Temp/json.txt"), User.class);
        System.err.println("user.name "+user.getName().getFirst());
      }
     catch (IOException cause)
      { cause.printStackTrace();
      }
     System.exit(0);
   }

//**************************************************************************************************
  /**
   * [ stringfeld=ein wert
   *   liste= [ {mahpeintrag=zahl 1} {mapeintrag=zahl 2} ]
   * ]
   */
  public static List<Map> jsonToListOfMaps(String jsonString)
   { try
      { List<Map> list = getMapper().readValue(jsonString, TypeFactory.defaultInstance().constructCollectionType(List.class, Map.class));
        return list;
      }
     catch (IOException cause)
      { TCLog.get().log(Level.SEVERE, cause.toString());
      }
     return null;
   }

//**************************************************************************************************
  /**
   * [ stringfeld=ein wert
   * stringfeld2=zweiter wer
   * ]
   */
  public static List<String> jsonToListOfStrings(String jsonString)
   { try
      { List<String> list = getMapper().readValue(jsonString, TypeFactory.defaultInstance().constructCollectionType(List.class, String.class));
        return list;
      }
     catch (IOException cause)
      { TCLog.get().log(Level.SEVERE, cause.toString());
      }
     return null;
   }

//**************************************************************************************************
  /**
   * {fruit=Apple, size=Large, color=Red}
   */
  public static Map stringToMap(String jsonString, TCValidCheck v)
   { try
      { MapType mapType = TypeFactory.defaultInstance().constructMapType(Map.class, String.class, String.class);
        return getMapper().readValue(jsonString, mapType);
      }
     catch (IOException cause)
      { if (v!=null)
         v.addError(cause.toString());
      }
     return null;
   }

//**************************************************************************************************
  /**
   * [ stringfeld=ein wert
   *   liste= [ {mahpeintrag=zahl 1} {mapeintrag=zahl 2} ]
   * ]
   */
  public static List<Map> get(String urlString, TCValidCheck v)
   { try
      { URL url = new URL(urlString);
        return getMapper().readValue(url, TypeFactory.defaultInstance().constructCollectionType(List.class, Map.class));
      }
     catch (MalformedURLException cause)
      { if (v!=null)
         v.addError(cause.toString());
      }
     catch (IOException cause)
      { if (v!=null)
         v.addError(cause.toString());
      }
     return null;
   }

//**************************************************************************************************
  public static String toJson(Map map, TCValidCheck v)
   { try
      { String s = getMapper().writeValueAsString(map);
        return s;
      }
     catch (JsonProcessingException cause)
      { if (v!=null)
         v.addError(cause.toString());
      }
     return null;
   }

//**************************************************************************************************
  public static String toJson(List list)
   { try
      { String s = getMapper().writeValueAsString(list);
        return s;
      }
     catch (JsonProcessingException cause)
      { System.err.println("JSON error");
      }
     return null;
   }

//**************************************************************************************************
  public static String toJson(ArrayList<HashMap> list, TCValidCheck v)
   { try
      { String s = getMapper().writeValueAsString(list);
        return s;
      }
     catch (JsonProcessingException cause)
      { if (v!=null)
         v.addError(cause.toString());
      }
     return null;
   }

//**************************************************************************************************
  private static ObjectMapper getMapper()
   { if (mapper==null)
      mapper = new ObjectMapper();
     return mapper;
   }

//**************************************************************************************************
}
