package me.torvira.magicvillage;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class MP {
	
	/**
	 * Balances are keyed by the Player object. Every method except setPoint, newAccount and
	 * clearAll needs an existing entry, because a missing one unboxes null.
	 */
	public static HashMap<Player, Integer> mp = new HashMap<Player, Integer>();
	
	//Adds the TYPE of points to the account
	
	public static void addPoint(Player p, int point){
		int currentPoints = checkPoint(p);
		mp.put(p, currentPoints+point);
	}
	
	//Sets the account to a TYPE of points
	
	public static void setPoint(Player p, int point){
		mp.put(p, point);
	}
	
	//Removes the TYPE of points from the account
	
	public static void removePoint(Player p, int point){
		int currentPoint = mp.get(p);
		// There is no floor here, so removing more than the balance leaves it negative.
		mp.put(p, currentPoint-point);
	}
       
	//Cleared the TYPE of points from the account
       
	public static void clearPoint(Player p){
		int currentPoint = mp.get(p);
		mp.put(p, currentPoint-currentPoint);
		}
		//Removes ALL Points
		public static void clearAll(){
			mp.clear();
			}
	
	//Checks the TYPE of points
	
	public static int checkPoint(Player p){
	    return mp.get(p);
		}
	
	//Used for new accounts
	
	public static void newAccount(Player p){
		mp.put(p, 0);
	}
}
