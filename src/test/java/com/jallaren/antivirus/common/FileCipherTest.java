package com.jallaren.antivirus.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCipherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Whole 256-byte blocks are DES-encrypted, a shorter tail XORed. */
    @Test
    public void filesAroundThe256ByteBlockComeBackAfterEncryptAndDecrypt() throws Exception {
        // Sizes just below, at and above one block, and 600 = 2 × 256 + an 88-byte tail.
        for (int size : new int[] {255, 256, 257, 600}) {
            byte[] plain = new byte[size];
            // Seeding with the size makes each case repeatable.
            new Random(size).nextBytes(plain);
            File source = folder.newFile(), encrypted = folder.newFile(), decrypted = folder.newFile();
            Files.write(source.toPath(), plain);
            FileCipher.encryptFile(source.getPath(), encrypted.getPath());
            byte[] secret = Files.readAllBytes(encrypted.toPath());
            // The output must differ from the input, so a pass-through copy would fail.
            assertFalse(Arrays.equals(plain, secret));
            FileCipher.decryptFile(encrypted.getPath(), decrypted.getPath());
            assertArrayEquals(plain, Files.readAllBytes(decrypted.toPath()));
        }
    }
}
