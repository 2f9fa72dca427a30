// Stand-in for the game and account servers: mail (PROTOCOL 100006 list, 3016 send, 3017 delete all, 3018 delete one).
package com.dravitia.knight.server;

import java.util.HashSet;
import java.util.Set;

/**
 * Mail. Each mail belongs to one role and one of the client's four pages: {@link #SYSTEM},
 * {@link #LEGION}, {@link #PLAYER}, {@link #BATTLE}. The content is the client's
 * {@code type#f1#f2…} text (a player's text has no '#': type 2). 100006 (client code 17002) lists
 * the role's mails, newest first, and marks them opened; 3016 (17003) sends a player's mail to a
 * role by name, or (SEND_TYPE 1) to every other member of the sender's legion (flag 3 when the
 * leader sends it); 3017 (17001) and 3018 (17005) delete the role's mails. A fight between two
 * roles leaves its report (REPORT replays it) and a battle mail to each ({@link #fightReport}).
 */
public class MailHandlers {
	public static final int SYSTEM = 1, LEGION = 2, PLAYER = 3, BATTLE = 4;
	/** MAIL_FLG of a mail from the legion's leader. */
	public static final int LEADER_FLAG = 3;
	/** Mail types of a fight: the attacker's and the defender's (the client's city-fight texts). */
	public static final int ATTACKED = 16, DEFENDED = 17;
	static final String[] PAGES = { null, "SYS_MAIL", "LEGION_MAIL", "PLAYER_MAIL", "BATTLE_MAIL" };

	public static class Mail {
		public int mailId, roleId, category, flag, senderId, time;
		public String sender, title, content;
		public boolean opened;
	}

	public static void register(GameServer s) {
		s.on(100006, MailHandlers::list);
		s.on(3016, MailHandlers::send);
		s.on(3017, MailHandlers::deleteAll);
		s.on(3018, MailHandlers::delete);
	}

	/** Puts a mail into the role's mail (sender null: the system's). */
	public static Mail deliver(GameState st, GameState.Role to, int category, int flag, GameState.Role from,
			String title, String content) {
		Mail m = new Mail();
		m.mailId = st.nextMailId++;
		m.roleId = to.roleId;
		m.category = category;
		m.flag = flag;
		m.senderId = from != null ? from.roleId : 0;
		m.sender = from != null ? from.name : "系统";
		m.title = title;
		m.content = content;
		m.time = st.gameTime();
		st.mails.add(m);
		return m;
	}

	/** Keeps a fight between two roles as a report ("fight<n>") and tells both of it by a battle mail. */
	public static String fightReport(GameState st, Battle b, GameState.Role attacker, GameState.Role defender) {
		String id = "fight" + (st.reports.size() + 1);
		ArenaHandlers.Report report = new ArenaHandlers.Report();
		report.battle = b;
		report.message = attacker.name + (b.winSide == Battle.ATTACKER ? " 击败了 " : " 败给了 ") + defender.name;
		st.reports.put(id, report);
		boolean won = b.winSide == Battle.ATTACKER;
		deliver(st, attacker, BATTLE, 0, null, "", ATTACKED + "#" + defender.name + "#" + won + "#" + id);
		deliver(st, defender, BATTLE, 0, null, "", DEFENDED + "#" + defender.name + "#" + !won + "#" + id);
		return id;
	}

	static void list(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		for (int category = SYSTEM; category <= BATTLE; category++) {
			Reply.Node page = out.node(PAGES[category]);
			for (int i = st.mails.size() - 1; i >= 0; i--) {
				Mail m = st.mails.get(i);
				if (m.roleId == r.roleId && m.category == category) {
					page.node("MAIL_ITEM").add("MAIL_ID", m.mailId).add("MAIL_ROLE_ID", m.senderId).add("MAIL_TIME", m.time)
							.add("MAIL_IFOPEN_FLG", m.opened).add("MAIL_FLG", m.flag).add("MAIL_SEND_NAME", m.sender)
							.add("MAIL_TITLE", m.title).add("MAIL_CONTENT", m.content);
					m.opened = true;
				}
			}
		}
	}

	/**
	 * MAIL_CONTENT, MAIL_RECIEVER (a role's name), MAIL_TITLE, SEND_TYPE (1: the sender's legion).
	 * PROTOCOL only. 1123 '#' in the text (it splits mail fields), 1518 no such role, 1530 not in a legion.
	 */
	static void send(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		String content = req.str("MAIL_CONTENT", "");
		String title = req.str("MAIL_TITLE", "");
		if (content.indexOf('#') >= 0) {
			throw new Refusal(1123);
		}
		if (req.num("SEND_TYPE") == 1) {
			GameState.Legion l = st.legions.get(r.legionId);
			if (l == null) {
				throw new Refusal(1530);
			}
			for (int member : l.members) {
				if (member != r.roleId) {
					deliver(st, st.roles.get(member), LEGION, l.leaderRoleId == r.roleId ? LEADER_FLAG : 0, r, title, content);
				}
			}
			return;
		}
		GameState.Role to = st.roleByName(req.str("MAIL_RECIEVER", ""));
		if (to == null) {
			throw new Refusal(1518);
		}
		deliver(st, to, PLAYER, 0, r, title, content);
	}

	/** DELETE_COUNT, MAIL_ID_1..n: the role's mails among them go. PROTOCOL only. */
	static void deleteAll(Request req, Reply out) {
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 1; i <= req.num("DELETE_COUNT"); i++) {
			ids.add(req.num("MAIL_ID_" + i));
		}
		int roleId = req.role().roleId;
		req.state.mails.removeIf(m -> m.roleId == roleId && ids.contains(m.mailId));
	}

	/** MAIL_ID: the role's mail goes. PROTOCOL only. */
	static void delete(Request req, Reply out) {
		int roleId = req.role().roleId;
		int id = req.num("MAIL_ID");
		req.state.mails.removeIf(m -> m.roleId == roleId && m.mailId == id);
	}
}
