package priralix;

public class interpreter {
//Runs game code for a player and the command being parsed. Either may be null.
	//RETURN VALUE - Text given by the last return instruction
	public String returnvalue = "";

	private player Player;
	private parsestring Parser;

	public interpreter(player p, parsestring ps) {
		Player = p;
		Parser = ps;
	}

	public void runcode(iagecode code, String source) {
	//Runs the code from line 1. An error is reported to the players and stops this code.
		//Depth of the ifs being skipped, 0 when lines run
		int skip = 0;
		for(int pc = 1; pc <= code.getCount(); pc++) {
			String[] w = words(code.get(pc));
			String[] a = words(w[1]);
			String ins = w[0].toLowerCase();
			if(skip > 0) {
				if(ins.equals("if")) skip++;
				if(ins.equals("endif")) skip--;
				continue;
			}
			//Number of the instruction on the line, 0 while unknown
			int n = 0;
			try {
				if(ins.equals("print")) {
					n = 1;
					if(Player == null) { data.oerror.RaiseError(source, "print has no player", pc, n); return; }
					vdu.Transmit(w[1], Player);
				} else if(ins.equals("printall")) {
					n = 2;
					vdu.TransmitAll(w[1]);
				} else if(ins.equals("printlocation")) {
					n = 3;
					vdu.TransmitAllInLocation(a[1], Player, Long.parseLong(a[0]));
				} else if(ins.equals("return")) {
					n = 4;
					returnvalue = w[1];
					return;
				} else if(ins.equals("if")) {
					n = 5;
					if(a[0].equalsIgnoreCase("verb")) {
						long id = Long.parseLong(a[1]);
						if(Parser == null || verb.checkVerbIDInString(id, Parser.Command, false) == -1) skip = 1;
					} else if(a[0].equalsIgnoreCase("flag")) {
						int f = Integer.parseInt(a[1]);
						if(!checkflag(f, source, pc, n)) return;
						if(!data.oflags[f].Value) skip = 1;
					} else {
						data.oerror.RaiseError(source, "Unknown condition "+a[0], pc, n);
						return;
					}
				} else if(ins.equals("endif")) {
					n = 6;
				} else if(ins.equals("setflag")) {
					n = 7;
					int f = Integer.parseInt(a[0]);
					if(!checkflag(f, source, pc, n)) return;
					data.oflags[f].Value = data.stringToBoolean(a[1]);
				} else if(ins.equals("moveall")) {
					n = 8;
					item.MoveAll(Long.parseLong(a[0]), Long.parseLong(a[1]));
				} else if(ins.equals("moveto")) {
					n = 9;
					if(Player == null) { data.oerror.RaiseError(source, "moveto has no player", pc, n); return; }
					Player.CurrentLocation = Long.parseLong(w[1]);
				} else if(ins.equals("call")) {
					n = 10;
					codemodule cm = null;
					for(int i = 1; i <= data.omodules.getCount() && cm == null; i++) {
						cm = (codemodule)(data.omodules.get(i));
						if(!cm.Name.equalsIgnoreCase(w[1])) cm = null;
					}
					if(cm == null) { data.oerror.RaiseError(source, "Unknown module "+w[1], pc, n); return; }
					runcode(cm.Code, "Module("+cm.Name+")");
				} else {
					data.oerror.RaiseError(source, "Unknown instruction "+w[0], pc, n);
					return;
				}
			} catch(NumberFormatException e) {
				data.oerror.RaiseError(source, "Bad number in "+w[1], pc, n);
				return;
			}
		}
	}

	private boolean checkflag(int f, String source, int pc, int n) {
	//Reports a flag number outside 1 to maxflags - 1, and returns whether it is in range.
		if(f >= 1 && f <= data.maxflags - 1) return true;
		data.oerror.RaiseError(source, "Flag "+Integer.toString(f)+" out of range", pc, n);
		return false;
	}

	private static String[] words(String s) {
	//Splits s into its first word and the trimmed rest ("" when there is none).
		String[] w = s.trim().split("\\s+", 2);
		return new String[] { w[0], w.length > 1 ? w[1] : "" };
	}
}
