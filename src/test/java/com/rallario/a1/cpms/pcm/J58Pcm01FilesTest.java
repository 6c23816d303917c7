/*
 * Covers PCM01 attachment handling. Uploads go under the folder stored in the FILE_PATH code row,
 * which each test points at a JUnit temporary directory. Stored paths are then listed, replaced
 * and deleted against a table row. The table name given to the service may carry a suffix after a
 * comma, a contract number or "invalid", which changes the table or column written, as the second
 * test shows. Returned URLs are full paths ending in "=" plus the original file name, and Files
 * checks confirm that deleting a listed file also removes it from disk.
 */
package com.rallario.a1.cpms.pcm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.inject.Inject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.context.jdbc.SqlConfig;
import org.springframework.web.multipart.MultipartFile;

import com.alibaba.fastjson.JSON;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.pcm.pcm01.model.FileInfo;
import com.rallario.a1.cpms.pcm.pcm01.model.Pcm01_01ResultDetailModel;
import com.rallario.a1.cpms.pcm.pcm01.model.Pcm01_01ResultModel;
import com.rallario.a1.cpms.pcm.pcm01.service.Pcm01_01Service;

/** J58: PCM01 attachments on site T701 (seed sql/master/master.sql); uploads go to a temporary folder. */
@SpringBootTest(classes = Application.class)
@Sql("/sql/master/master.sql")
@Sql(scripts = "/sql/master/master-clean.sql", executionPhase = AFTER_TEST_METHOD,
        config = @SqlConfig(separator = ScriptUtils.EOF_STATEMENT_SEPARATOR))
class J58Pcm01FilesTest {

    private static final String SITE = "T701";
    private static final String USER = "T7U1";

    /**
     * JUnit creates a fresh directory for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    @Inject private JdbcTemplate jdbc;
    @Inject private Pcm01_01Service pcm;

    @BeforeEach
    void uploadFolder() {
        // Repoints the seeded FILE_PATH row at this test's folder before each test; the stored
        // value ends with a slash.
        jdbc.update("UPDATE mst_code SET code_data1 = ? WHERE site_id = ? AND code_id = 'FILE_PATH'", dir + "/", SITE);
    }

    /**
     * Uploads one text file under the given table name, which may carry a ",suffix", and returns
     * the URL of the first stored file.
     */
    private String upload(String table, String name, String text) throws IOException {
        MockMultipartFile file = new MockMultipartFile("file", name, "text/plain", text.getBytes(StandardCharsets.UTF_8));
        return pcm.uploadFile(new MultipartFile[] {file}, SITE, table, USER).get(0).getUrl();
    }

    private static Pcm01_01ResultDetailModel row(String table, String dbidName, String dbidValue, String filePath) {
        // Creates the model from JSON carrying updatePgmid PCM01, then sets the table, key column,
        // key value and path on it.
        Pcm01_01ResultDetailModel model = JSON.parseObject("{updatePgmid:'PCM01'}", Pcm01_01ResultDetailModel.class);
        model.setTableName(table);
        model.setDbidName(dbidName);
        model.setDbidValue(dbidValue);
        model.setFilePath(filePath);
        return model;
    }

    /**
     * Runs a one-column query whose single parameter is the site. queryForObject fails unless
     * exactly one row comes back.
     */
    private String stored(String sql) {
        return jdbc.queryForObject(sql, String.class, SITE);
    }

    @Test
    void j58Pcm01UploadListReplaceAndDelete() throws IOException {
        String dbid = stored("SELECT other_change_dbid FROM pm_other_change_amount WHERE site_id = ?");
        String v1 = upload("pm_other_change_amount", "note.txt", "v1");
        // The file lands in the other_change subfolder of the temporary directory, and its URL
        // ends with "=note.txt".
        assertThat(v1).startsWith(dir + "/other_change/").endsWith("=note.txt");
        assertThat(Files.readString(Path.of(v1))).isEqualTo("v1");
        // Records the uploaded path on the row identified by other_change_dbid.
        pcm.updateFiles(row("pm_other_change_amount", "other_change_dbid", dbid, v1), USER, SITE);

        // a file of the same name replaces the listed one, another is added
        String v2 = upload("pm_other_change_amount", "note.txt", "v2");
        String other = upload("pm_other_change_amount", "other.pdf", "pdf");
        pcm.updateFiles(row("pm_other_change_amount", "other_change_dbid", dbid, v2), USER, SITE);
        pcm.updateFiles(row("pm_other_change_amount", "other_change_dbid", dbid, other), USER, SITE);
        // The replacement keeps the first position in the list, ahead of other.pdf, which was
        // added later.
        assertThat(pcm.getFiles(row("pm_other_change_amount", "other_change_dbid", dbid, null)))
                .extracting(f -> f.getName() + "@" + f.getUrl()).containsExactly("note.txt@" + v2, "other.pdf@" + other);

        // deleteFile removes the listed entry and also the file on disk.
        pcm.deleteFile(row("pm_other_change_amount", "other_change_dbid", dbid, v2), USER);
        assertThat(Files.exists(Path.of(v2))).isFalse();
        Pcm01_01ResultModel many = new Pcm01_01ResultModel();
        many.setResult(List.of(row("pm_other_change_amount", "other_change_dbid", dbid, null)));
        // getCommonFiles takes several rows at once. After v2 is removed, only other.pdf is left.
        assertThat(pcm.getCommonFiles(many)).extracting(FileInfo::getName).containsExactly("other.pdf");

        // an item master row written without a file path takes its first file
        String drawing = upload("pm_itemmast", "drawing.pdf", "pdf");
        // The item master row for T7-I2 is keyed by its itemno_dbid, read from the database.
        pcm.updateFiles(row("pm_itemmast", "itemno_dbid", stored("SELECT itemno_dbid FROM pm_itemmast WHERE site_id = ? AND itemno = 'T7-I2'"),
                drawing), USER, SITE);
        // The row's file_path now equals the uploaded drawing's URL.
        assertThat(stored("SELECT file_path FROM pm_itemmast WHERE site_id = ? AND itemno = 'T7-I2'")).isEqualTo(drawing);

        // An empty upload array is refused with message key M.W.000019 rather than returning an
        // empty list.
        assertThatThrownBy(() -> pcm.uploadFile(new MultipartFile[0], SITE, "pm_other_change_amount", USER)).hasMessage("M.W.000019");
        // A path that is neither listed nor present on disk fails with M.E.000046.
        assertThatThrownBy(() -> pcm.deleteFile(row("pm_other_change_amount", "other_change_dbid", dbid, dir + "/gone=x.txt"), USER))
                .hasMessage("M.E.000046");
    }

    @Test
    void j58Pcm01ContractScansAndInvalidationFiles() throws IOException {
        // The suffix names contract T7C1. The upload alone, with no updateFiles call, records the
        // scan in the price change history as file_flag Y followed by the path.
        String scan = upload("pm_price_contract_process,T7C1", "scan.pdf", "scan");
        assertThat(stored("SELECT file_flag || file_path FROM pm_item_price_change_his WHERE site_id = ?")).isEqualTo("Y" + scan);
        pcm.deleteFile(row("pm_price_contract_process,T7C1", "contract_no", "T7C1", scan), USER);
        // After the delete the flag is back to N and no path remains.
        assertThat(stored("SELECT file_flag || file_path FROM pm_item_price_change_his WHERE site_id = ?")).isEqualTo("N");
        assertThat(Files.exists(Path.of(scan))).isFalse();

        // an invalidation file is listed in file_path_invalid and in file_path, and deleted from both
        String invalid = upload("pm_supplier_approve_collect,invalid", "invalid.pdf", "pdf");
        pcm.updateFiles(row("pm_supplier_approve_collect,invalid", "approve_no", "T7AP0", invalid), USER, SITE);
        String lists = "SELECT file_path_invalid || ' ' || file_path FROM pm_supplier_approve_collect WHERE site_id = ? AND approve_no = 'T7AP0'";
        // file_path_invalid holds only the new file, while file_path keeps its earlier entry
        // /old/a=x.pdf and gains the new one after a "|" separator.
        assertThat(stored(lists)).isEqualTo(invalid + " /old/a=x.pdf|" + invalid);
        // The delete uses the bare table name, without ",invalid", yet it clears the path from
        // both columns and leaves the old entry untouched.
        pcm.deleteFile(row("pm_supplier_approve_collect", "approve_no", "T7AP0", invalid), USER);
        // Only the separating space and the old entry remain.
        assertThat(stored(lists)).isEqualTo(" /old/a=x.pdf");
        assertThat(Files.exists(Path.of(invalid))).isFalse();
    }
}
