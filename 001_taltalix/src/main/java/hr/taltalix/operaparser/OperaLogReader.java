/*
 * Parses log files line by line, using JAXB to turn lines that begin with <PostRequest or
 * <PostAnswer into objects, and writes those objects to the database. Parsed objects build up in
 * the two lists, and saveData writes and then clears them after each file. A directory path
 * processes every .log file in it, and any other path is read as a single file.
 */
package hr.taltalix.operaparser;

import hr.taltalix.common.Database;
import hr.taltalix.operaproxy.domain.PostRequest;
import hr.taltalix.operaproxy.domain.PostRequestResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Logger;

import javax.xml.bind.JAXB;

public class OperaLogReader {
    /**
     * Buffers for the file being read, filled by parseLog and emptied by saveData.
     */
    final List<PostRequest> postRequests = new ArrayList<>();
    final List<PostRequestResponse> postAnswers = new ArrayList<>();

    private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

    public void readLogs(String logFileName) throws FileNotFoundException {
        File f = new File(logFileName);
        if (f.isDirectory()) {
            parseAllLogsFromDirectory(f);
        } else {
            loadFile(f);
            System.out.println("gotovo!!!");
            appLogger.fine("Gotovo parsiranje");
        }
    }

    private void parseAllLogsFromDirectory(File logDir) throws FileNotFoundException {
        // Matches only names ending in .log, case-sensitively; files are processed in the order
        // listFiles returns them.
        File[] list = logDir.listFiles((dir, name) -> name.endsWith(".log"));
        for (File file : list) {
            loadFile(file);
        }
    }

    private void loadFile(File file) throws FileNotFoundException {
        try (Scanner scanner = new Scanner(file)) {
            while (scanner.hasNextLine()) {
                String data = scanner.nextLine();
                parseLog(data);
            }
        }
        // Saving starts only after the whole file is parsed and the Scanner is closed.
        saveData();
    }

    private void saveData() {
        Database database = Database.getInstance();
        for (PostRequest postRequest : postRequests) {
            // All requests are saved before any answers.
            database.savePostRequest(postRequest);
        }
        for (PostRequestResponse postAnswer : postAnswers) {
            database.savePostResponses(postAnswer);
        }
        postRequests.clear();
        postAnswers.clear();
    }

    private void parseLog(String data) {
        // Each XML record must fit on one line and start at its first character; other lines are
        // ignored.
        if (data.startsWith("<PostRequest")) {
            PostRequest temp = convertRequestFromXml(data);
            temp.calculateSubtotalSum();
            postRequests.add(temp);
        } else if (data.startsWith("<PostAnswer")) {
            PostRequestResponse temp = convertFromXml(data);
            // Answers with empty response text are not kept.
            if (!temp.getResponseText().isEmpty()) {
                postAnswers.add(temp);
            }
        }
    }

    /**
     * Serializes any JAXB-bindable object to XML text.
     */
    public String convertToXml(Object response) {
        StringWriter parsed = new StringWriter();
        JAXB.marshal(response, parsed);
        return parsed.toString();
    }

    PostRequestResponse convertFromXml(String xml) {
        StringReader reader = new StringReader(xml);
        return JAXB.unmarshal(reader, PostRequestResponse.class);
    }

    PostRequest convertRequestFromXml(String xml) {
        StringReader reader = new StringReader(xml);
        return JAXB.unmarshal(reader, PostRequest.class);
    }
}
