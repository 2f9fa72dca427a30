// Stand-in for the game and account servers: chat (PROTOCOL 100011 send, 100012 poll).
package com.dravitia.knight.server;

import java.util.List;

/**
 * Chat. 100011 (client code 50002) puts a word in a channel: CHAT_TYPE 1 private (TARGET is the
 * other role's name), 2 world, 3 country, 4 region, 6 legion. 100012 (client code 50001) gives
 * the words after WORD_ID that the role can see (a private word only to its target: the client
 * shows its own private words as it sends them).
 */
public class ChatHandlers {
	public static final int PRIVATE = 1, WORLD = 2, COUNTRY = 3, REGION = 4, LEGION = 6;

	/** A word said in a channel. */
	public static class Word {
		public int id, type, senderId, targetId, country, regionId, legionId;
		public String sender, content;
		public long time;
	}

	public static void register(GameServer s) {
		s.on(100011, ChatHandlers::send);
		s.on(100012, ChatHandlers::poll);
	}

	static int legionOf(GameState st, GameState.Role r) {
		for (GameState.Legion l : st.legions.values()) {
			if (l.members.contains(r.roleId)) {
				return l.legionId;
			}
		}
		return 0;
	}

	/** 1209 no such role for a private word. */
	static void send(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Word w = new Word();
		w.type = req.num("CHAT_TYPE");
		w.content = req.str("CONTENT");
		if (w.type == PRIVATE) {
			GameState.Role target = st.roleByName(req.str("TARGET"));
			if (target == null) {
				throw new Refusal(GameState.NO_ROLE);
			}
			w.targetId = target.roleId;
		}
		List<Word> words = st.words;
		w.id = words.size() + 1;
		w.senderId = r.roleId;
		w.sender = r.name;
		w.country = r.country;
		w.regionId = r.regionId;
		w.legionId = legionOf(st, r);
		w.time = st.now();
		words.add(w);
	}

	static void poll(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int after = req.num("WORD_ID");
		int legion = legionOf(st, r);
		Reply.Node list = out.node("WORDS");
		for (Word w : st.words) {
			boolean seen = w.type == WORLD
					|| w.type == COUNTRY && w.country == r.country
					|| w.type == REGION && w.regionId == r.regionId
					|| w.type == LEGION && w.legionId != 0 && w.legionId == legion
					|| w.type == PRIVATE && w.targetId == r.roleId;
			if (w.id > after && seen) {
				list.node("WORD").add("WORD_ID", w.id).add("SENDER", w.sender).add("TYPE", w.type)
						.add("CONTEXT", w.content).add("TIME", w.time);
			}
		}
	}
}
