/*
 * Loads the shop offers for the running program and version from a web service and turns them into
 * one ShopAngebot per offer. Each offer holds its priced variants as ShopAngebotSub entries. The
 * JSON rows are grouped by id_angebot, so several rows with the same offer id become one offer
 * with several variants. Each offer also creates its own ShopAngebotPanel on first request and
 * reuses it afterwards, so the user's selection lives in that panel for as long as the offer
 * object lives.
 */
package Modules.Service;

import Control.Main;
import Control.VersionsManager;

import DraviTra.Model.DBAuto;

import Tools.TC.TCC;
import Tools.TC.TCDbCon;
import Tools.TC.TCJson;
import Tools.TC.TCMsg;
import Tools.TC.TCUrl;
import Tools.TC.TCValidCheck;

import Trial.VersionControl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import system.tools.TC;

public class ShopAngebot 
{
	public int id;
	public String titel;
	public String beschreibung;
	public String bezeichnung;
	
	public ArrayList<ShopAngebotSub> subList;

	private ShopAngebotPanel panel;
	
	public static class ShopAngebotSub extends DBAuto
	{
		@DB(key = true)
		public int id;
		@DB (colName = "id_angebot")
		public int idAngebot;
		
		@DB 
		public BigDecimal preis;
		
		@DB
		public String bezeichnung;
		
		@DB
		public String program;
		
		@DB(allowNull = true)
		public Integer version;

		/**
		 * Returns the first row of the query; an empty result makes get(0) throw, so that case
		 * returns null just like any other failure.
		 */
		public static ShopAngebotSub loadById(int id)
		{
			String sql = "SELECT * FROM "+getTableName1()+" WHERE ID="+id;
			System.err.println(sql);
			try
			{
				return loadByQuery(TCDbCon.getAdminDb(), sql, ShopAngebotSub.class).get(0);
			}
			catch(Exception e)
			{
				return null;
			}
		}
		
		@Override
		public String getTableName() 
		{
			return "shop_angebote_sub";
		}

		public static String getTableName1() 
		{
			return "shop_angebote_sub";
		}
		
		@Override
		public String toString()
		{
			return bezeichnung+" ("+TC.toString(preis, 2)+" Euro)";
		}
		
		
	}
	
	
	
	private static final String URL_SHOP_ANGEBOTE = "https://system.vendor.example/getShopAngebote.php";

	public static void test()
	{
		ArrayList<ShopAngebot> list = getShopAngebote();
		for(ShopAngebot item : list)
			System.err.println(item);
		System.exit(0);
	}
	
	/**
	 * Returns null when the request is reported invalid (after an error message) or yields no
	 * list. The order of the result follows the HashMap's values, not the order of the rows from
	 * the server.
	 */
	protected static ArrayList<ShopAngebot> getShopAngebote()
	{
		TCUrl url = new TCUrl(URL_SHOP_ANGEBOTE);
		url.addParameter("program", Main.getProgramDetails().getIdentifier());
		url.addParameter("version", VersionsManager.getVersion()+"");
		TCValidCheck v = new TCValidCheck();
		
		if(!Main.isRelease()) System.out.println(url.getUrlStringGET());
		
		List<Map> list = TCJson.get(url.getUrlStringGET(),v);
		
		if(v.isInvalid())
		{
			TCMsg.error(null, "Fehler beim Abrufen der Angebote:\n"+v.getErrorString());
			return null;
		}
		else
		{
			if(list == null)
				return null;
			
			HashMap<Integer, ShopAngebot> itemMap = new HashMap<Integer, ShopAngebot>();
			for(Map<String, String> map : list)
			{
				int idAngebot =  TC.toInt(map.get("id_angebot"));
				
				// Offer 1 is left out entirely when VersionControl.isVollversion() reports true.
				if(idAngebot == 1 && VersionControl.isVollversion())
					continue;
				
				// Rows whose id_angebot converts to 0 or less are dropped.
				if(idAngebot > 0) 
				{
					ShopAngebot item = itemMap.get(idAngebot);
					if(item == null)
					{
						item =  new ShopAngebot();
						item.subList = new ArrayList<ShopAngebotSub>();
					}
					// Title and description are overwritten by every row of the same offer, so the
					// last row's text wins.
					item.id = idAngebot;
					item.titel = map.get("titel");
					item.beschreibung = map.get("beschreibung");
					
					ShopAngebotSub sub = new ShopAngebotSub();
					sub.bezeichnung = map.get("bezeichnung");
					sub.preis = TCC.toBigDecimalUS(map.get("preis"),true);
					sub.idAngebot = idAngebot;
					sub.id = TC.toInt(map.get("id_sub"));
					
					item.subList.add(sub);
					
					itemMap.put(idAngebot, item);
				}
			}
						
			return new ArrayList<ShopAngebot>(itemMap.values());
		}
		
	}
	
	/**
	 * Created once and then cached, so ShopFrame reads the same panel, with the user's choices,
	 * that it placed on screen.
	 */
	protected ShopAngebotPanel getGUI() 
	{
		if(panel == null)
		{
			panel = new ShopAngebotPanel();
			panel.setAngebot(this);
		}
		return panel;
	}

	@Override
	public String toString() 
	{
		return "ID="+id+" "+titel;
	}
	
}
