/*
 * Verb records pair an ID with a word, and several records may share one ID as alternative words
 * for the same verb; both static methods search the shared 1-based collection data.overbs by ID.
 */
package priralix;

public class verb {

    public long ID=0;
    public String Text="";
    
    public verb() {}

    public static iagecollection getVerbsForID(long VerbID)
    {
        verb v=null;
        iagecollection returnlist=new iagecollection();

        for(int i=1;i<=data.overbs.getCount();i++) {
            v=(verb)data.overbs.get(i);
            if(v.ID==VerbID)returnlist.add(v);
        }

        return returnlist;
    }

    /**
     * Returns the case-sensitive position of the first matching word, e.g. 5 for "lamp" in "take
     * lamp"; with wholestring the first word found decides, giving 0 on a case-insensitive exact
     * match and -1 otherwise.
     */
    public static int checkVerbIDInString(long VerbID,String s,boolean wholestring)
    {
        int pos=0;
        verb v=null;
        s=data.trimstring(s);

        for(int i=1;i<=data.overbs.getCount();i++) {
            v=(verb)data.overbs.get(i);
            if(v.ID==VerbID) {
                pos=s.indexOf(v.Text);
                if(pos!=-1){
                    if(wholestring){
                        if(s.equalsIgnoreCase(v.Text))
                       return pos;
                        else return -1;        // whole string must match
                    }
                    else return pos;
                }    // verb found
            }    // verb id found
        }

    return -1;    // -1 returned if verb not found for verb id
    }

    }
