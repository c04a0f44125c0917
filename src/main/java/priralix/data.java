/*
 * Loads an adventure from a text file into static collections that the rest of the engine reads.
 * The constructor first resets every shared collection and counter. It then checks a format line
 * and an encryption line, reads top-level keywords and hands the stream to one section loader per
 * keyword, each of which reads key = value lines until its own end marker. All loaders share the
 * static readline, which sets fileeof, and decrypt, which uses the isencrypted and encrypttype
 * values taken from the header, so those must be set before any section line is read.
 * canstartenginenow becomes true only when the whole file is read without an early return or
 * exception.
 */
package priralix;

import java.io.File;
import java.io.FileInputStream;

/**
 * Holds the loaded game as static state, so each new instance replaces what the previous load put
 * there; the instance itself carries no data of its own and only runs the load.
 */
public class data
{

    /**
     * Set by readline when the stream returns -1 and tested by every loader loop; the constructor
     * clears it before reading, and nothing else in this class clears it.
     */
    static boolean fileeof = false;
    /**
     * Set from the second header line and read by decrypt on every section line; the two header
     * lines themselves are never passed through decrypt.
     */
    static boolean isencrypted = false;
    /**
     * 1 selects the hex-pair decoding in decrypt; any other value, with isencrypted set, selects
     * the byte shift. The constructor does not reset it, so when the encryption line holds neither
     * 1 nor 2 the value from an earlier load stays.
     */
    static int encrypttype = 0;
    public static final boolean debugging = false;

    // ---- Fixed settings
    public static int maxflags = 1000;
    public static int ipport = 1111;
    public static String versionno = "Version 020709";
    public static String internalversion = "Internet Adventure Game Engine " + versionno + "\nWritten by P.Sample\nCopyright(c)2000-2002, P.Sample";
    public static String defaultnewplayername = "<new player>";

    // ---- Multiplayer Server
    public static boolean canstartenginenow = false;
    /**
     * Overwritten with a message by each failed load step; a load that succeeds leaves it as it
     * was.
     */
    public static String lasterror = "No error.";
    public static int numberofconnections = 0;
    public static int nextplayerID = 1;
    /**
     * Set to the path exactly as given, and only after the file is found to exist.
     */
    public static String gamepath = "";

    // ---- Adventure collections + variables
    public static iagecollection oadverbs = new iagecollection();
    public static iagecollection overbs = new iagecollection();
    public static iagecollection onouns = new iagecollection();
    public static game ogame = new game();
    public static iagecollection olocations = new iagecollection();
    public static iagecollection ocharacters = new iagecollection();
    public static iagecollection oitems = new iagecollection();
    public static iagecollection omodules = new iagecollection();
    public static runafterinput orunafterinput = new runafterinput();
    public static runbeforeinput orunbeforeinput = new runbeforeinput();
    public static error oerror = new error();
    /**
     * Starts null and is not touched by the constructor, unlike the collections around it.
     */
    public static npctimer onpctimer = null;
    public static iagecollection oplayers = new iagecollection();
    public static iagecollection omessages = new iagecollection();
    /**
     * Every slot is null until a data instance is built; the constructor then fills slots 1 to
     * maxflags-1, so slot 0 stays null.
     */
    public static flag oflags[] = new flag[maxflags];


    /**
     * Loads sfile into the static state. On a missing file, an unrecognised format line or any
     * exception while reading, it prints the reason, sets lasterror and returns with
     * canstartenginenow still false, so callers check that flag rather than catching exceptions
     * from the read.
     */
    public data(String sfile)
    {
        // Cleared first so the flag stays false through every early return below.
        canstartenginenow = false;

        // Reset variables
        numberofconnections = 0;
        nextplayerID = 1;

        // Fresh objects replace the old ones, so a second load never mixes with the first; any
        // code still holding the previous collections keeps seeing the old data.
        oadverbs = new iagecollection();
        overbs = new iagecollection();
        onouns = new iagecollection();
        ogame = new game();
        olocations = new iagecollection();
        ocharacters = new iagecollection();
        oitems = new iagecollection();
        omodules = new iagecollection();
        orunafterinput = new runafterinput();
        orunbeforeinput = new runbeforeinput();
        oerror = new error();
        oplayers = new iagecollection();
        omessages = new iagecollection();
        oflags = new flag[maxflags];

        // Create fresh flags
        for (int flagcnt = 1; flagcnt < maxflags; flagcnt++)
        {
            // The loop starts at 1, so flag numbers run from 1 to maxflags-1, which is 1 to 999
            // with the default 1000.
            flag f = new flag();
            oflags[flagcnt] = f;
        }

        // Must be cleared before the first readline, or a previous load that ended at end of file
        // would stop the main loop below from running at all.
        fileeof = false;

        // ----===== Load the adventure data
        File fh = new File(sfile);
        FileInputStream in = null;

        // The existence check comes before the path is saved, so gamepath keeps its previous value
        // when the file is missing.
        if (!fh.exists())
        {
            // The message goes both to the console and to lasterror so a caller can show it after
            // the constructor returns.
            vdu.println("file - " + sfile + " does not exist.");
            lasterror = "file - " + sfile + " does not exist.";
            return;
        }

        // Save the path
        gamepath = sfile;

        // Both header lines are read raw, before any decrypt call relies on the encryption state
        // they set.
        try
        {
            in = new FileInputStream(fh);
            // Opened OK
            vdu.println(fh.getName() + " opened.");
            // ---- Single line format identifier
            String buffline = readline(in);
            // The marker may sit anywhere on the first line, so it also passes inside longer text;
            // this return still runs the finally block that closes the stream.
            if (buffline.indexOf("IAGE 2") == -1)
            {
                vdu.println(sfile + " has an unrecognised file format.");
                lasterror = sfile + " has an unrecognised file format.";
                return;
            }
            else
            {
                vdu.println("IAGE File Format 2.0 detected.");
            }
            // ---- Single line encryption status
            buffline = readline(in);
            // Any line without the digit 0 counts as encrypted, an empty line included. When both
            // 1 and 2 appear, the later test wins and the type is 2.
            if (buffline.indexOf("0") == -1)
            {
                vdu.println("File is encrypted.");
                isencrypted = true;
                // Find out what type
                if (buffline.indexOf("1") != -1)
                {
                    encrypttype = 1;
                }
                if (buffline.indexOf("2") != -1)
                {
                    encrypttype = 2;
                }

            }
            else
            {
                vdu.println("File is not encrypted.");
                isencrypted = false;
            }

            vdu.println("Loading data, please wait...");
            // OK, enter the main data reader sequence (top level data)
            while (fileeof == false)
            {
                // ---- Read data from the stream and take appropriate action
                buffline = decrypt(readline(in));
                // Each top-level line is trimmed and compared exactly; lines matching no keyword
                // are skipped, so sections may come in any order, and a repeated section is read
                // again into the same objects and collections.
                if (comparestring(buffline, "GAME"))
                {
                    vdu.print("Reading game properties...");
                    // Each loader consumes its section through its closing marker before control
                    // returns to this loop.
                    loadgame(in);
                }
                if (comparestring(buffline, "LOCATIONS"))
                {
                    vdu.print("Reading locations...");
                    loadlocations(in);
                }
                if (comparestring(buffline, "ITEMS"))
                {
                    vdu.print("Reading objects...");
                    loaditems(in);
                }
                if (comparestring(buffline, "CHARACTERS"))
                {
                    vdu.print("Reading characters...");
                    loadcharacters(in);
                }
                if (comparestring(buffline, "MESSAGES"))
                {
                    vdu.print("Reading messages...");
                    loadmessages(in);
                }
                if (comparestring(buffline, "NOUNS"))
                {
                    vdu.print("Reading dictionary (nouns)...");
                    loadnouns(in);
                }
                if (comparestring(buffline, "ADVERBS"))
                {
                    vdu.print("Reading dictionary (adverbs)...");
                    loadadverbs(in);
                }
                if (comparestring(buffline, "VERBS"))
                {
                    vdu.print("Reading dictionary (verbs)...");
                    loadverbs(in);
                }
                if (comparestring(buffline, "MODULES"))
                {
                    vdu.print("Reading code modules...");
                    loadmodules(in);
                }
                if (comparestring(buffline, "RUNBEFOREINPUT"))
                {
                    vdu.print("Reading event code (1 of 2)...");
                    loadrunbeforeinput(in);
                }
                if (comparestring(buffline, "RUNAFTERINPUT"))
                {
                    vdu.print("Reading event code (2 of 2)...");
                    loadrunafterinput(in);
                }

            }
            // Reached only once readline has set fileeof; no check is made that any particular
            // section appeared.
            vdu.println("Load complete.");
        }
        catch (Exception e)
        {
            // Any exception from a loader, such as NumberFormatException from a malformed number,
            // ends the whole load here with canstartenginenow left false.
            vdu.println("Error occurred: " + e.getMessage());
            lasterror = "Error occurred: " + e.getMessage();
            e.printStackTrace();
            return;
        }
        finally
        {
            // Every way out closes the file; in stays null when it could not be opened
            try { if (in != null) in.close(); } catch (Exception e) { }
        }

        // Set only when the read loop ended through end of file.
        canstartenginenow = true;

    }

    /**
     * Reads bytes one at a time until CR, LF or end of file and returns them without the
     * terminator. Each byte is turned into a String on its own through the platform default
     * charset. At end of file it sets fileeof and returns whatever was gathered, which may be
     * empty or an unterminated last line.
     */
    public static String readline(FileInputStream fs)
    {
        StringBuffer sb = new StringBuffer("");
        int nb = -1;
        // False until a byte is added to the buffer in this call; it tells an LF at the start of a
        // line from one that ends text.
        boolean readabyte = false;

        while (true)
        {
            try
            {
                nb = fs.read();
            }
            catch (Exception e)
            {
                vdu.println("Error reading from file - " + e.getMessage());
                return sb.toString();
            }

            // Check for lf after cr at start
            if (nb == 10)
            {
                // An LF before any byte in this call follows the CR that ended the previous call,
                // so it is consumed and the next byte read instead. For "AB\r\nCD" the first call
                // stops at CR with "AB", and the second reads LF, skips it and goes on with "C".
                // In an LF-only file an empty line is skipped the same way.
                if (!readabyte)
                {
                    // Previous byte was a cr, this is an empty line
                    // Read another byte then
                    try
                    {
                        nb = fs.read();
                    }
                    catch (Exception e)
                    {
                        vdu.println("Error reading from file - " + e.getMessage());
                        return sb.toString();
                    }
                }
            }
            // Cr or Lf = end of line
            if (nb == 13 || nb == 10)
            {
                // A CR read right after a skipped LF ends an empty line, so for "A\r\n\r\nB" the
                // second call returns an empty string.
                return sb.toString();
            }
            // EOF = end of line + end of file
            if (nb == -1)
            {
                fileeof = true;
                return sb.toString();
            }
            // Otherwise, get the byte and add it to the buffer
            readabyte = true;
            byte by[] = new byte[1];
            by[0] = (byte) nb;
            sb.append(new String(by));
        }

    }

    /**
     * Reads key = value lines into ogame until a line that is END after trimming. Each line is
     * tested against every key; keys are case-sensitive and need an '=', and unknown keys are
     * ignored. Scalar keys keep their last value, while the event keys such as OnStart and OnQuit
     * append each line, so repeated lines build up a list in file order.
     */
    private void loadgame(FileInputStream in)
    {
        String buff = decrypt(readline(in));

        // As in the other sections, a line that is END after trimming closes this one, so a value
        // such as "Name = LEGEND" is read. The match is case-sensitive.
        while (!comparestring(buff, "END"))
        {

            // Checked before the line is parsed, so a last line that ends at end of file without a
            // newline is not applied, and a missing END cannot keep the loop running, since
            // readline keeps returning with fileeof set.
            if (fileeof)
                break;

            if (comparebuff(buff, "MaxItemsCanCarry"))
                ogame.MaxItemsCanCarry = getpropvalue_long(buff);
            if (comparebuff(buff, "MaxWeightCanCarry"))
                ogame.MaxWeightCanCarry = getpropvalue_long(buff);
            if (comparebuff(buff, "MaxSizeCanCarry"))
                ogame.MaxSizeCanCarry = getpropvalue_long(buff);
            if (comparebuff(buff, "StartingLocation"))
                ogame.StartingLocation = getpropvalue_long(buff);
            if (comparebuff(buff, "RepeatDescription"))
                ogame.RepeatDescription = getpropvalue_boolean(buff);
            if (comparebuff(buff, "ShowAvailableExits"))
                ogame.ShowAvailableExits = getpropvalue_boolean(buff);
            if (comparebuff(buff, "AllowPersist"))
                ogame.AllowPersist = getpropvalue_boolean(buff);
            if (comparebuff(buff, "SinglePlayerGame"))
                ogame.SinglePlayerGame = getpropvalue_boolean(buff);
            // Narrowed with a plain cast, so a value beyond int range wraps instead of failing.
            if (comparebuff(buff, "MaxUsers"))
                ogame.MaxUsers = (int) getpropvalue_long(buff);
            if (comparebuff(buff, "IDEPassword"))
                ogame.IDEPassword = getpropvalue_string(buff);
            if (comparebuff(buff, "Name"))
                ogame.Name = getpropvalue_string(buff);
            if (comparebuff(buff, "OverrideSecondaryNouns"))
                ogame.OverrideSecondaryNouns = getpropvalue_string(buff);
            if (comparebuff(buff, "MediaBase"))
                ogame.MediaBase = getpropvalue_string(buff);
            if (comparebuff(buff, "UsingIAGECombat"))
                ogame.UsingIAGECombat = getpropvalue_boolean(buff);
            if (comparebuff(buff, "UsingIAGEMoney"))
                ogame.UsingIAGEMoney = getpropvalue_boolean(buff);
            // WideDisplay is written through the class rather than through ogame, so it is shared
            // by every game object, not only the one built by this load.
            if (comparebuff(buff, "WideDisplay"))
                game.WideDisplay = getpropvalue_boolean(buff);
            if (comparebuff(buff, "RealTimeNPCs"))
                ogame.RealTimeNPCs = getpropvalue_boolean(buff);
            if (comparebuff(buff, "PlayersStayDead"))
                ogame.PlayersStayDead = getpropvalue_boolean(buff);
            if (comparebuff(buff, "NPCsStayDead"))
                ogame.NPCsStayDead = getpropvalue_boolean(buff);
            if (comparebuff(buff, "DefaultHitPoints"))
                ogame.DefaultHitPoints = getpropvalue_long(buff);
            if (comparebuff(buff, "DefaultDamage"))
                ogame.DefaultDamage = getpropvalue_long(buff);
            if (comparebuff(buff, "DefaultMoney"))
                ogame.DefaultMoney = getpropvalue_long(buff);
            if (comparebuff(buff, "DefaultChanceOfHitting"))
                ogame.DefaultChanceOfHitting = getpropvalue_long(buff);
            if (comparebuff(buff, "ChanceOfHittingIncrementForKill"))
                ogame.ChanceOfHittingIncrementForKill = getpropvalue_long(buff);
            if (comparebuff(buff, "DamageIndicatorIncrementForKill"))
                ogame.DamageIndicatorIncrementForKill = getpropvalue_long(buff);
            if (comparebuff(buff, "OnAfterInputImmediate"))
                ogame.OnAfterInputImmediate.add(getpropvalue_string(buff));
            if (comparebuff(buff, "OnDisplayBanner"))
                ogame.OnDisplayBanner.add(getpropvalue_string(buff));
            if (comparebuff(buff, "OnQuit"))
                ogame.OnQuit.add(getpropvalue_string(buff));
            if (comparebuff(buff, "OnStart"))
                ogame.OnStart.add(getpropvalue_string(buff));
            if (comparebuff(buff, "OnScore"))
                ogame.OnScore.add(getpropvalue_string(buff));
            if (comparebuff(buff, "OnInitialise"))
                ogame.OnInitialise.add(getpropvalue_string(buff));

            buff = decrypt(readline(in));
        }

        vdu.println("OK.");

    }

    /**
     * Reads records separated by BREAK lines until END, building one location per record from key
     * = value lines and adding it to olocations in file order. For "ID = 4", "Name = Hall",
     * "BREAK", "ID = 5", "END", two locations are added, with IDs 4 and 5. An END straight after
     * the section keyword adds none, while two BREAK lines in a row add an empty location.
     */
    private void loadlocations(FileInputStream in)
    {

        // ---- Read locations
        String buff = decrypt(readline(in));

        while (!comparestring(buff, "END"))
        {

            if (fileeof)
                break;

            location l = new location();

            // Stops on BREAK, which closes this record, or on END, which closes both the record
            // and the section.
            while ((!comparestring(buff, "BREAK")) && (!comparestring(buff, "END")))
            {

                // At end of file this break leaves the partly read record to fall through and be
                // added below.
                if (fileeof)
                    break;

                if (comparebuff(buff, "ID"))
                    l.ID = getpropvalue_long(buff);
                if (comparebuff(buff, "Name"))
                    l.Name = getpropvalue_string(buff);
                if (comparebuff(buff, "ImagePath"))
                    l.ImagePath = getpropvalue_string(buff);
                if (comparebuff(buff, "Description"))
                    l.Description = getpropvalue_string(buff);
                if (comparebuff(buff, "IsDark"))
                    l.IsDark = getpropvalue_boolean(buff);
                if (comparebuff(buff, "CustomProperties"))
                    l.CustomProperties = getpropvalue_string(buff);
                if (comparebuff(buff, "N"))
                    l.N = getpropvalue_long(buff);
                if (comparebuff(buff, "S"))
                    l.S = getpropvalue_long(buff);
                if (comparebuff(buff, "E"))
                    l.E = getpropvalue_long(buff);
                if (comparebuff(buff, "W"))
                    l.W = getpropvalue_long(buff);
                if (comparebuff(buff, "U"))
                    l.U = getpropvalue_long(buff);
                if (comparebuff(buff, "D"))
                    l.D = getpropvalue_long(buff);
                if (comparebuff(buff, "NE"))
                    l.NE = getpropvalue_long(buff);
                if (comparebuff(buff, "NW"))
                    l.NW = getpropvalue_long(buff);
                if (comparebuff(buff, "SE"))
                    l.SE = getpropvalue_long(buff);
                if (comparebuff(buff, "SW"))
                    l.SW = getpropvalue_long(buff);
                // Repeated OnInput or OnDisplay lines append in file order rather than replacing
                // one another.
                if (comparebuff(buff, "OnInput"))
                    l.OnInput.add(getpropvalue_string(buff));
                if (comparebuff(buff, "OnDisplay"))
                    l.OnDisplay.add(getpropvalue_string(buff));

                buff = decrypt(readline(in));
            }

            // Add the location to the collection

            olocations.add(l);

            // After BREAK, the first line of the next record is read here; after END, buff is left
            // as is so the outer test ends the section.
            if (!comparestring(buff, "END"))
                buff = decrypt(readline(in));

        }

        vdu.println("OK (" + Integer.toString(olocations.getCount()) + " Locations).");

    }

    /**
     * Uses the same record layout as loadlocations, with BREAK between items and END closing the
     * section; every matching key sets its field, so a key given twice keeps the later value.
     */
    private void loaditems(FileInputStream in)
    {

        // ---- Read items
        String buff = decrypt(readline(in));

        while (!comparestring(buff, "END"))
        {

            if (fileeof)
                break;

            item i = new item();

            while ((!comparestring(buff, "BREAK")) && (!comparestring(buff, "END")))
            {

                if (fileeof)
                    break;

                if (comparebuff(buff, "ID"))
                    i.ID = getpropvalue_long(buff);
                if (comparebuff(buff, "Name"))
                    i.Name = getpropvalue_string(buff);
                if (comparebuff(buff, "CurrentLocation"))
                    i.CurrentLocation = getpropvalue_long(buff);
                if (comparebuff(buff, "Weight"))
                    i.Weight = getpropvalue_long(buff);
                if (comparebuff(buff, "Description"))
                    i.Description = getpropvalue_string(buff);
                if (comparebuff(buff, "CustomProperties"))
                    i.CustomProperties = getpropvalue_string(buff);
                if (comparebuff(buff, "UserBooleans"))
                    i.UserBooleans = getpropvalue_string(buff);
                if (comparebuff(buff, "NounID"))
                    i.NounID = getpropvalue_long(buff);
                if (comparebuff(buff, "IsLightSource"))
                    i.IsLightSource = getpropvalue_boolean(buff);
                if (comparebuff(buff, "IsLit"))
                    i.IsLit = getpropvalue_boolean(buff);
                if (comparebuff(buff, "IsWorn"))
                    i.IsWorn = getpropvalue_boolean(buff);
                if (comparebuff(buff, "IsWeapon"))
                    i.IsWeapon = getpropvalue_boolean(buff);
                if (comparebuff(buff, "Transparent"))
                    i.Transparent = getpropvalue_boolean(buff);
                if (comparebuff(buff, "HasSurface"))
                    i.HasSurface = getpropvalue_boolean(buff);
                if (comparebuff(buff, "CanBeLaidOn"))
                    i.CanBeLaidOn = getpropvalue_boolean(buff);
                if (comparebuff(buff, "CanBeStoodOn"))
                    i.CanBeStoodOn = getpropvalue_boolean(buff);
                if (comparebuff(buff, "CanBeSatOn"))
                    i.CanBeSatOn = getpropvalue_boolean(buff);
                if (comparebuff(buff, "CanBeGotIn"))
                    i.CanBeGotIn = getpropvalue_boolean(buff);
                if (comparebuff(buff, "DefaultExamine"))
                    i.DefaultExamine = getpropvalue_string(buff);
                if (comparebuff(buff, "IsContainer"))
                    i.IsContainer = getpropvalue_boolean(buff);
                if (comparebuff(buff, "IsEdible"))
                    i.IsEdible = getpropvalue_boolean(buff);
                if (comparebuff(buff, "EdibleHitPoints"))
                    i.EdibleHitPoints = getpropvalue_long(buff);
                if (comparebuff(buff, "IsWearable"))
                    i.IsWearable = getpropvalue_boolean(buff);
                if (comparebuff(buff, "IsReadable"))
                    i.IsReadable = getpropvalue_boolean(buff);
                if (comparebuff(buff, "ReadableText"))
                    i.ReadableText = getpropvalue_string(buff);
                if (comparebuff(buff, "Size"))
                    i.Size = getpropvalue_long(buff);
                if (comparebuff(buff, "DamageIndicator"))
                    i.DamageIndicator = getpropvalue_long(buff);
                if (comparebuff(buff, "Invisible"))
                    i.Invisible = getpropvalue_boolean(buff);
                if (comparebuff(buff, "IsFixed"))
                    i.IsFixed = getpropvalue_boolean(buff);
                if (comparebuff(buff, "CanOpenClose"))
                    i.CanOpenClose = getpropvalue_boolean(buff);
                if (comparebuff(buff, "OpenCloseState"))
                    i.OpenCloseState = getpropvalue_boolean(buff);
                if (comparebuff(buff, "FixedMessage"))
                    i.FixedMessage = getpropvalue_string(buff);
                if (comparebuff(buff, "IsSubItem"))
                    i.IsSubItem = getpropvalue_boolean(buff);
                if (comparebuff(buff, "SubItemOf"))
                    i.SubItemOf = getpropvalue_long(buff);
                // OnAction lines accumulate rather than overwrite.
                if (comparebuff(buff, "OnAction"))
                    i.OnAction.add(getpropvalue_string(buff));

                buff = decrypt(readline(in));
            }

            // Add the object to the collection

            oitems.add(i);

            if (!comparestring(buff, "END"))
                buff = decrypt(readline(in));

        }

        vdu.println("OK (" + Integer.toString(oitems.getCount()) + " Objects).");

    }

    /**
     * Uses the same BREAK and END record layout, filling one character per record and adding it to
     * ocharacters; OnTimer, OnTalk and OnAction lines append in file order, while the other keys
     * overwrite.
     */
    private void loadcharacters(FileInputStream in)
    {

        String buff = decrypt(readline(in));

        while (!comparestring(buff, "END"))
        {

            if (fileeof)
                break;

            character c = new character();

            while ((!comparestring(buff, "BREAK")) && (!comparestring(buff, "END")))
            {

                if (fileeof)
                    break;

                if (comparebuff(buff, "ID"))
                    c.ID = getpropvalue_long(buff);
                if (comparebuff(buff, "Name"))
                    c.Name = getpropvalue_string(buff);
                if (comparebuff(buff, "CurrentLocation"))
                    c.CurrentLocation = getpropvalue_long(buff);
                if (comparebuff(buff, "Description"))
                    c.Description = getpropvalue_string(buff);
                if (comparebuff(buff, "CustomProperties"))
                    c.CustomProperties = getpropvalue_string(buff);
                if (comparebuff(buff, "NounID"))
                    c.NounID = getpropvalue_long(buff);
                if (comparebuff(buff, "TimerInterval"))
                    c.TimerInterval = getpropvalue_long(buff);
                if (comparebuff(buff, "DefaultExamine"))
                    c.DefaultExamine = getpropvalue_string(buff);
                if (comparebuff(buff, "HitPoints"))
                    c.HitPoints = getpropvalue_long(buff);
                if (comparebuff(buff, "DamageIndicator"))
                    c.DamageIndicator = getpropvalue_long(buff);
                if (comparebuff(buff, "AutoAttack"))
                    c.AutoAttack = getpropvalue_boolean(buff);
                if (comparebuff(buff, "AttackWhenAttacked"))
                    c.AttackWhenAttacked = getpropvalue_boolean(buff);
                if (comparebuff(buff, "Money"))
                    c.Money = getpropvalue_long(buff);
                if (comparebuff(buff, "OnTimer"))
                    c.OnTimer.add(getpropvalue_string(buff));
                if (comparebuff(buff, "OnTalk"))
                    c.OnTalk.add(getpropvalue_string(buff));
                if (comparebuff(buff, "OnAction"))
                    c.OnAction.add(getpropvalue_string(buff));

                buff = decrypt(readline(in));
            }

            ocharacters.add(c);

            if (!comparestring(buff, "END"))
                buff = decrypt(readline(in));
        }

        vdu.println("OK (" + Integer.toString(ocharacters.getCount()) + " NPCs).");

    }

    /**
     * Reads verb records holding ID and Text in the shared BREAK and END layout; any other key
     * inside a record is ignored.
     */
    private void loadverbs(FileInputStream in)
    {
        String buff = decrypt(readline(in));
        while (!comparestring(buff, "END"))
        {
            if (fileeof)
                break;
            verb v = new verb();
            while ((!comparestring(buff, "BREAK")) && (!comparestring(buff, "END")))
            {
                if (fileeof)
                    break;
                if (comparebuff(buff, "ID"))
                    v.ID = getpropvalue_long(buff);
                if (comparebuff(buff, "Text"))
                    v.Text = getpropvalue_string(buff);
                buff = decrypt(readline(in));
            }

            overbs.add(v);
            if (!comparestring(buff, "END"))
                buff = decrypt(readline(in));
        }
        vdu.println("OK (" + Integer.toString(overbs.getCount()) + " Verbs).");
    }

    /**
     * Works like loadverbs, but builds adverb objects into oadverbs.
     */
    private void loadadverbs(FileInputStream in)
    {
        String buff = decrypt(readline(in));
        while (!comparestring(buff, "END"))
        {
            if (fileeof)
                break;
            adverb v = new adverb();
            while ((!comparestring(buff, "BREAK")) && (!comparestring(buff, "END")))
            {
                if (fileeof)
                    break;
                if (comparebuff(buff, "ID"))
                    v.ID = getpropvalue_long(buff);
                if (comparebuff(buff, "Text"))
                    v.Text = getpropvalue_string(buff);
                buff = decrypt(readline(in));
            }

            oadverbs.add(v);
            if (!comparestring(buff, "END"))
                buff = decrypt(readline(in));
        }
        vdu.println("OK (" + Integer.toString(oadverbs.getCount()) + " Adverbs).");
    }

    /**
     * Reads code modules in the BREAK and END layout, where key N sets Name and each C line
     * appends one line to Code, so the code keeps its file order.
     */
    private void loadmodules(FileInputStream in)
    {

        String buff = decrypt(readline(in));

        while (!comparestring(buff, "END"))
        {

            if (fileeof)
                break;

            codemodule co = new codemodule();

            while ((!comparestring(buff, "BREAK")) && (!comparestring(buff, "END")))
            {

                if (fileeof)
                    break;

                if (comparebuff(buff, "ID"))
                    co.ID = getpropvalue_long(buff);
                if (comparebuff(buff, "N"))
                    co.Name = getpropvalue_string(buff);
                // Only the text after the first '=' is kept, and getvalue trims it, so the
                // indentation of a code line is lost.
                if (comparebuff(buff, "C"))
                    co.Code.add(getpropvalue_string(buff));

                buff = decrypt(readline(in));
            }

            omodules.add(co);

            if (!comparestring(buff, "END"))
                buff = decrypt(readline(in));
        }

        vdu.println("OK (" + Integer.toString(omodules.getCount()) + " Code modules).");

    }

    /**
     * Reads noun records holding ID and Text into onouns in the shared BREAK and END layout.
     */
    private void loadnouns(FileInputStream in)
    {

        String buff = decrypt(readline(in));

        while (!comparestring(buff, "END"))
        {

            if (fileeof)
                break;

            noun v = new noun();

            while ((!comparestring(buff, "BREAK")) && (!comparestring(buff, "END")))
            {

                if (fileeof)
                    break;

                if (comparebuff(buff, "ID"))
                    v.ID = getpropvalue_long(buff);
                if (comparebuff(buff, "Text"))
                    v.Text = getpropvalue_string(buff);

                buff = decrypt(readline(in));
            }

            onouns.add(v);

            if (!comparestring(buff, "END"))
                buff = decrypt(readline(in));
        }

        vdu.println("OK (" + Integer.toString(onouns.getCount()) + " Nouns).");

    }

    /**
     * Collects lines into orunbeforeinput.code until a line that trims to $END$. Lines are stored
     * after decrypt but untrimmed and unparsed, so blank lines and leading spaces are kept, unlike
     * module code read through getvalue. Because the marker differs from END, a line reading END
     * is stored as code.
     */
    private void loadrunbeforeinput(FileInputStream in)
    {

        String buff = decrypt(readline(in));

        while (!comparestring(buff, "$END$"))
        {

            if (fileeof)
                break;

            orunbeforeinput.code.add(buff);

            buff = decrypt(readline(in));
        }

        vdu.println("OK (" + Integer.toString(orunbeforeinput.code.getCount()) + " lines).");

    }

    /**
     * Works like loadrunbeforeinput, but fills orunafterinput.code.
     */
    private void loadrunafterinput(FileInputStream in)
    {

        String buff = decrypt(readline(in));

        while (!comparestring(buff, "$END$"))
        {

            if (fileeof)
                break;

            orunafterinput.code.add(buff);

            buff = decrypt(readline(in));
        }

        vdu.println("OK (" + Integer.toString(orunafterinput.code.getCount()) + " lines).");

    }

    /**
     * Reads message records holding ID and Text into omessages in the shared BREAK and END layout.
     */
    private void loadmessages(FileInputStream in)
    {

        String buff = decrypt(readline(in));

        while (!comparestring(buff, "END"))
        {

            if (fileeof)
                break;

            message v = new message();

            while ((!comparestring(buff, "BREAK")) && (!comparestring(buff, "END")))
            {

                if (fileeof)
                    break;

                if (comparebuff(buff, "ID"))
                    v.ID = getpropvalue_long(buff);
                if (comparebuff(buff, "Text"))
                    v.Text = getpropvalue_string(buff);

                buff = decrypt(readline(in));
            }

            omessages.add(v);

            if (!comparestring(buff, "END"))
                buff = decrypt(readline(in));
        }

        vdu.println("OK (" + Integer.toString(omessages.getCount()) + " Messages).");

    }

    // ---- Gets property value for LONG.
    // Assume "ID" in "ID = 1234"
    public static long getpropvalue_long(String sbuff)
    {
        // A missing or non-numeric value, the empty string included, makes Long.parseLong throw
        // NumberFormatException, which the constructor catches and turns into a failed load.
        String p = getvalue(sbuff);
        return Long.parseLong(p);
    }

    // ---- Gets property value for STRING.
    // Assume "CustomProperties" in "CustomProperties = blahblah"
    public static String getpropvalue_string(String sbuff)
    {
        return getvalue(sbuff);
    }

    // ---- Gets property value for BOOLEAN.
    // Assume "IsLit" in "IsLit = true"
    public static boolean getpropvalue_boolean(String sbuff)
    {
        String p = getvalue(sbuff);
        // Only the exact spellings true and True give true; TRUE, yes, 1 or an empty value all
        // give false, unlike stringToBoolean, which ignores case.
        if ((p.equals("true")) | (p.equals("True")))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the text after the first '=', trimmed, so "Name = A = B" gives "A = B". With no '=',
     * indexOf gives -1, so the whole line is taken.
     */
    public static String getvalue(String sbuff)
    {
        // Get the prop value
        String paramvalue = sbuff.substring(sbuff.indexOf("=") + 1, sbuff.length());
        // If it only has spaces
        if ((paramvalue.startsWith(" ")) & (paramvalue.length() == 1))
        {
            return "";
        }
        else
        {
            // Has normal characters in it
            paramvalue = removeleadingspaces(paramvalue);
            paramvalue = removetrailingspaces(paramvalue);
            return paramvalue;
        }

    }

    // ---- Compares first word in "buff" with "compareto"
    public static boolean comparebuff(String buff, String compareto)
    {
        // A line without '=' is never a property, so section markers and stray text match no key.
        if (buff.indexOf("=") == -1)
            return false;
        // The key is everything before '=', trimmed, so "ID = 1234" and "ID=1234" both give "ID".
        // A line that starts with '=' has an empty key and matches nothing.
        String prop = buff.substring(0, buff.indexOf("="));
        prop = removeleadingspaces(prop);
        prop = removetrailingspaces(prop);
        // The match is exact and case-sensitive, so "name = x" does not set Name.
        if (prop.equals(compareto))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // ---- Compares string against a magic word
    private boolean comparestring(String buff, String compareto)
    {
        // Both ends are trimmed before the exact match, so " END " closes a section but "End" does
        // not.
        buff = removeleadingspaces(buff);
        buff = removetrailingspaces(buff);
        if (buff.equals(compareto))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // ---- String functions
    public static String removeleadingspaces(String s)
    {
        // String.trim strips every character up to U+0020 from both ends, tabs and a stray CR
        // included, so this and removetrailingspaces do the same thing.
        s = s.trim();
        return s;
    }

    public static String removetrailingspaces(String s)
    {
        s = s.trim();
        return s;
    }

    // ---- Removes leading and trailing spaces
    public static String trimstring(String s)
    {
        // Applies the same trim as the two helpers above.
        s = s.trim();
        return s;
    }

    // ======== ENCRYPTION ==========
    public static String decrypt(String s)
    {

        // Don't decrypt the string if the file isn't encrypted
        if (!isencrypted)
            return s;

        // Type 1 reads the line as pairs of uppercase hex digits, one byte per pair, the same form
        // encrypt writes; each digit's value is its position in the Hex string. For "4A" the high
        // digit gives 4*16 = 64 and the low digit gives 10, so the byte is 74.
        if (encrypttype == 1)
        {

            String Hex = "0123456789ABCDEF";
            // Half the character count: one byte for every two digits.
            byte[] ba = new byte[s.length() / 2];
            int bpos = 0;
            int ihi = 0, ilo = 0;
            String shi = "", slo = "", out = "";
            for (int i = 0; i < s.length(); i++)
            {
                // Each byte is two hex digits, high then low
                shi = s.substring(i, i + 1);
                ihi = Hex.indexOf(shi) * 16;
                // This extra increment, together with the loop's own, makes i step by two
                // characters per byte.
                i++;
                slo = s.substring(i, i + 1);
                ilo = Hex.indexOf(slo);
                // The sum goes through its decimal text and Byte.parseByte, which accepts -128 to
                // 127 and throws NumberFormatException outside that range.
                ba[bpos] = Byte.parseByte(Integer.toString(ihi + ilo));
                bpos++;
            }

            // The bytes are turned back into text with the platform default charset.
            out = new String(ba);

            out = out.substring(0, bpos);

            return out;

        }
        else
        { // Any other type: each byte shifted by 2
            // Each byte of the line's default-charset encoding is lowered by 2 and the bytes are
            // rebuilt into a String, so "C" (67) becomes "A" (65). Byte arithmetic wraps, so -128
            // becomes 126.
            byte[] ba = s.getBytes(), ob = new byte[ba.length];
            String out = "";
            for (int i = 0; i < ba.length; i++)
            {
                ob[i] = ba[i];
                ob[i] -= 2;
            }
            out = new String(ob);

            return out;
        }
    }

    /**
     * Writes each byte of the default-charset encoding as two uppercase hex digits, high then low,
     * the form decrypt reads for type 1. For byte 74: 74/16 = 4.625, truncated to 4; 74 - 4*16 =
     * 10; the strings "4.0" and "10.0" lose their ".0", and positions 4 and 10 of Hex give "4A".
     */
    public static String encrypt(String s)
    {

        String Hex = "0123456789ABCDEF";
        byte[] ba = s.getBytes();
        double cb, hi, lo;
        int ihi = 0, ilo = 0, iihi = 0;
        String shi = "", slo = "", out = "", hexrep = "";
        for (int i = 0; i < ba.length; i++)
        {
            cb = ba[i];
            hi = cb / 16;
            iihi = (int) hi;
            hi = iihi;
            lo = (cb - hi * 16);
            // Double.toString of a whole number ends in ".0", which is cut off below so
            // Integer.parseInt can read the digits.
            shi = Double.toString(hi);
            slo = Double.toString(lo);
            if (shi.endsWith(".0"))
                shi = shi.substring(0, shi.length() - 2);
            if (slo.endsWith(".0"))
                slo = slo.substring(0, slo.length() - 2);
            ihi = Integer.parseInt(shi);
            ilo = Integer.parseInt(slo);
            hexrep = Hex.substring(ihi, ihi + 1);
            hexrep += Hex.substring(ilo, ilo + 1);
            out += hexrep;
        }

        return out;

    }

    /**
     * Writes the lowercase spelling, which both getpropvalue_boolean and stringToBoolean read back
     * as true.
     */
    public static String booleanToString(boolean b)
    {
        if (b)
        {
            return "true";
        }
        else
        {
            return "false";
        }
    }

    public static boolean stringToBoolean(String s)
    {
        // Ignores case, so TRUE and True also give true; a null s throws NullPointerException.
        return s.equalsIgnoreCase("true");
    }

}
