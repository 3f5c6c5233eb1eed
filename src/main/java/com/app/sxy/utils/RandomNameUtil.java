/*
 * Rereads the asset on every call, without caching, and picks each of the two words independently
 * from a shared Random.
 */
package com.app.sxy.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * 随机昵称：assets/random_name.txt 第一行是形容词，第二行是名词，逗号分隔，
 * 昵称为 形容词 + "的" + 名词，例如 "安静的小鹿"。
 */
public class RandomNameUtil {

	private static final String NAME_FILE = "random_name.txt";

	private static final Random random = new Random();

	public static String getRandomNameRes(Context context) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(NAME_FILE), "UTF-8"));
		try {
			// A file with fewer than two lines makes readLine return null and this throws
			// NullPointerException; an empty entry between two commas can be picked as an empty
			// word.
			String[] firsts = reader.readLine().split(",");
			String[] seconds = reader.readLine().split(",");
			return firsts[random.nextInt(firsts.length)].trim() + "的"
					+ seconds[random.nextInt(seconds.length)].trim();
		} finally {
			// Closing the reader also closes the asset stream, even when parsing throws.
			reader.close();
		}
	}
}
