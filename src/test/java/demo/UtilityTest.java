/*
 * Checks the SDK utilities. The role helper puts one name into five text fields and runs
 * normalizeRoleInfo, and the tests check which values survive. Good values are kept. Null, empty
 * and "NULL" text get defaults. A server id or balance that is not a positive whole number is
 * replaced. It also checks that the key string is stable and that the thread pool runs work off
 * the calling thread.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.daldato.entity.GameRoleInfo;
import com.daldato.utility.InfoValidator;
import com.daldato.utility.ThreadPoolManager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UtilityTest extends AppTest {
	private static GameRoleInfo role(String serverId, String name, String balance, String level) {
		GameRoleInfo role = new GameRoleInfo();
		role.setServerID(serverId);
		role.setServerName(name);
		role.setGameRoleName(name);
		role.setGameRoleID(name);
		role.setVipLevel(name);
		role.setGameBalance(balance);
		role.setGameUserLevel(level);
		// Every built role is normalised before a test reads it.
		InfoValidator.normalizeRoleInfo(role);
		return role;
	}

	@Test
	public void normalizeRoleInfoKeepsGoodValues() {
		GameRoleInfo role = role("12", "hero", "30", "7");
		assertEquals("12", role.getServerID());
		assertEquals("hero", role.getServerName());
		assertEquals("hero", role.getGameRoleName());
		assertEquals("hero", role.getGameRoleID());
		assertEquals("hero", role.getVipLevel());
		assertEquals("30", role.getGameBalance());
		// The level set through setGameUserLevel is read back through getGameRoleLevel.
		assertEquals("7", role.getGameRoleLevel());
	}

	@Test
	public void normalizeRoleInfoFillsMissingOrNullText() {
		// A null role must be accepted without throwing.
		InfoValidator.normalizeRoleInfo(null);
		for (String missing : new String[] {null, "", "NULL"}) {
			GameRoleInfo role = role(missing, missing, missing, missing);
			assertEquals("9999", role.getServerID());
			assertEquals("undefine", role.getServerName());
			assertEquals("undefine", role.getGameRoleName());
			assertEquals("1", role.getGameRoleID());
			assertEquals("0", role.getVipLevel());
			assertEquals("0", role.getGameBalance());
			assertEquals("0", role.getGameRoleLevel());
		}
	}

	@Test
	public void normalizeRoleInfoTakesOnlyPositiveWholeNumbers() {
		// 0 and -5 are not positive, 12.5 is not whole, and 2147483648 is one past the largest
		// int, so each is replaced.
		for (String bad : new String[] {"abc", "12.5", "0", "-5", "2147483648"}) {
			GameRoleInfo role = role(bad, "hero", bad, "1");
			assertEquals(bad, "9999", role.getServerID());
			assertEquals(bad, "0", role.getGameBalance());
		}
	}

	@Test
	public void keyStringIsBuiltTheSameEachTime() {
		String key = InfoValidator.buildKeyString();
		assertFalse(key.isEmpty());
		// Two calls must give equal keys.
		assertEquals(key, InfoValidator.buildKeyString());
	}

	@Test
	public void threadPoolRunsWorkInTheBackground() throws Exception {
		CompletableFuture<Thread> ran = new CompletableFuture<>();
		ThreadPoolManager.getInstance().execute(() -> ran.complete(Thread.currentThread()));
		// The task must complete within five seconds, on a thread other than the test's.
		assertNotEquals(Thread.currentThread(), ran.get(5, TimeUnit.SECONDS));
	}
}
