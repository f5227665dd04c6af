/*
 * Holds five board-unlock flags and writes them as a one-element JSON array under dataUnlock.
 * MainActivity fills board2 to board6 from unlock indexes 1 to 5, so unlocked6 there is always
 * true.
 */
package app.data;

public class UnlockedMapSet {

    public Boolean unlockedBoard2 = false;
    public Boolean unlockedBoard3 = false;
    public Boolean unlockedBoard4 = false;
    public Boolean unlockedBoard5 = false;
    public Boolean unlockedBoard6 = false;

    public UnlockedMapSet(Boolean board2,Boolean board3,Boolean board4,Boolean board5,Boolean board6){
        this.unlockedBoard2 = board2;
        this.unlockedBoard3 = board3;
        this.unlockedBoard4 = board4;
        this.unlockedBoard5 = board5;
        this.unlockedBoard6 = board6;
    }

    public String toJson(){
        // The string is built by plain concatenation, so a null Boolean prints as null. With all
        // five false the result is {"dataUnlock":[{"unlocked2":false,...,"unlocked6":false}]}.
        String map = "";

        map += "{";
        map += "\"dataUnlock\":[{";
        map += "\"unlocked2\":"+ this.unlockedBoard2+",";
        map += "\"unlocked3\":"+ this.unlockedBoard3+",";
        map += "\"unlocked4\":"+ this.unlockedBoard4+",";
        map += "\"unlocked5\":"+ this.unlockedBoard5+",";
        map += "\"unlocked6\":"+ this.unlockedBoard6;
        map += "}]";
        map += "}";

        return map;
    }
}
