/*
 * Maps a category key to a newly built list of ready-made greeting and quote strings. The single
 * static method compares the key against constants from QuoteCategories in a fixed order. At the
 * first match it fills a new ArrayList with that category's texts in source order and returns it;
 * a key that matches nothing gets the same list back still empty. Nothing is stored between calls,
 * so a result never depends on earlier calls and each caller receives its own list. The first
 * eleven branches hold English text and the last eleven hold Portuguese text, so the caller picks
 * the language by passing a key, not through any locale lookup.
 */
package app.quotes;

import android.annotation.SuppressLint;

import java.util.ArrayList;

/**
 * The lint suppression only tells Android Lint to skip its SdCardPath check for this class; it
 * does not change what getMessages returns. The class declares no fields, so nothing is shared
 * between calls and nothing needs to be set up before the first one.
 */
@SuppressLint("SdCardPath")
public class GreetingMessages {

    /**
     * Returns the texts for category, built from scratch on every call. Matching relies on each
     * QuoteCategories constant's equals with category as the argument; for String constants that
     * comparison is exact and case-sensitive, so a key that differs only by letter case or a
     * trailing space fails every test. category itself is only ever passed to equals and never
     * dereferenced in this method. The result is never null: an unmatched key yields a list of
     * size 0.
     */
    public static ArrayList<String> getMessages(String category) {

        // Created before the branch chain so every path, the fallback included, returns a list
        // owned by this call alone. A caller may add, remove or reorder entries without affecting
        // the next call, which allocates a fresh list and refills it from the literals below.
        ArrayList<String> messages = new ArrayList<>();

        // Tests run top to bottom and the first match returns, so the order only matters if two
        // constants were equal; the later branch would then never be reached for that key. Worked
        // cost: a birthday key matches after one equals call, while an unknown key is compared
        // with all 22 constants before falling through to the empty-list return.
        if (QuoteCategories.birthday.equals(category)) {
            // Entries come back in the order they are added, so this text sits at index 0 and the
            // birthday list has 14 entries, indices 0 to 13. Inserting a line anywhere in a branch
            // shifts every later index in that branch up by one, and removing one shifts them
            // down.
            messages.add("Every year on your birthday, you get a chance to start new.");
            messages.add("Have a wonderful birthday. I wish your every day to be filled with lots of love, laughter, happiness and the warmth of sunshine.");
            messages.add("May this birthday be filled with lots of happy hours and also your life with many happy birthdays, that are yet to come. Happy birthday.");
            // The inner quoted phrase uses ASCII single quotes, which need no escaping inside a
            // Java double-quoted literal; only a double quote or a backslash would need one.
            messages.add("You know you're getting old when you get that one candle on the cake. It's like, 'See if you can blow this out.'");
            messages.add("A birthday is a most special day in one's life. Enjoy yours to its fullest.");
            messages.add("I wish you luck, happiness and riches today, tomorrow and beyond.");
            messages.add("On your special day I wish you to pick some flowers, have some tea, and spend your time leisurely.");
            messages.add("Happy birthday to the most wonderful friend on earth!");
            messages.add("Best wishes for a joyous day filled with love and laughter. Happy birthday.");
            messages.add("Another year has passed, and let me just say how much we count on you, rather than count the years. I wish you a wonderful birthday.");
            messages.add("I hope that your birthday is great, because it is a good reason to celebrate.");
            messages.add("You're older today than yesterday but younger than tomorrow, Happy Birthday!");
            messages.add("Birthdays are nature's way of telling us to eat more cake.");
            messages.add("The old believe everything; the middle-aged suspect everything; the young know everything.");
            // Each branch returns as soon as its list is filled, so control reaches the final
            // return only when no test matched, and no call ever mixes texts from two categories.
            return messages;
        }

        else if (QuoteCategories.wedding.equals(category)) {
            // Second test in the chain, so a wedding key costs two equals calls; this branch adds
            // 14 entries, the first being the lifetime-of-love wish at index 0.
            messages.add("Wishing you a lifetime of love and happiness.");
            messages.add("May your joining together bring you more joy than you can imagine.");
            messages.add("May the love and happiness you feel today shine through the years.");
            messages.add("So happy to celebrate this day with you both!");
            messages.add("Getting married is like going to drama school. May there be more comedy than melodrama.");
            messages.add("Thanks for inviting us all to celebrate your wedding. Wishing you all the best for today and always. Good luck!");
            messages.add("May today fill you with much joy and happiness. Wishing you all the very best on this special day and for many years to come.");
            messages.add("When I look at you two, I see real love. Sincere congratulations and wishing you all the best for the future.");
            messages.add("You can tell, by the love you have for one another, that you two were meant to be. Congratulations on your wedding day!");
            messages.add("Heartfelt congratulations on your marriage. May your bond last forever, and should it ever change, may it change to a firmer and better one.");
            messages.add("Warmest wishes on your wedding day. May your mutual trust grow with every passing moment. We look forward to seeing you grow old together.");
            messages.add("May the bloom of God's blessings color your wedding with fruitfulness and conjugal peace. Happy Wedlock.");
            messages.add("Here is to making a wish and having it come true - congratulations on your happy wedding!");
            messages.add("May happiness find you in every corner of the globe as you begin your new life together. Congratulations.");
            // Returning here leaves the wedding list at exactly 14 entries, indices 0 to 13.
            return messages;
        }

        else if (QuoteCategories.vacation.equals(category)) {
            // Third test, so a vacation key costs three equals calls; the branch adds 14 entries.
            messages.add("No man needs a vacation so much as the person who has just had one.");
            messages.add("A good vacation is over when you begin to yearn for your work.");
            messages.add("A vacation is having nothing to do and all day to do it in.");
            // The apostrophes in this literal are plain ASCII characters, so the string compares
            // equal to the same sentence typed with a standard keyboard apostrophe.
            messages.add("Those that say you can't take it with you never saw a car packed for a vacation trip.");
            messages.add("Vacations prove that a life of pleasure is overrated.");
            messages.add("When all else fails, take a vacation.");
            messages.add("When people went on vacation, they shed their home skins, thought they could be a new person.");
            messages.add("A vacation is what you take when you can no longer take what you've been taking.");
            messages.add("It began in mystery, and it will end in mystery, but what a savage and beautiful country lies in between.");
            messages.add("No matter what happens, travel gives you a story to tell.");
            messages.add("I hate vacations. If you can build buildings, why sit on the beach?");
            messages.add("Vacations are necessities, not luxuries.");
            messages.add("The alternative to a vacation is to stay home and tip every third person you see.");
            messages.add("And that's the wonderful thing about family travel: it provides you with experiences that will remain locked forever in the scar tissue of your mind.");
            // A vacation result always holds these 14 entries in this order, whatever the caller
            // did with an earlier result, because the list is rebuilt on each call.
            return messages;
         }

        else if (QuoteCategories.love.equals(category)) {
            // Fourth test; a love key costs four equals calls and gets 14 entries. This English
            // love branch is separate from the Portuguese one further down, which answers to a
            // different key.
            messages.add("You know when you're in love when you can't fall asleep because reality is finally better than your dreams.");
            messages.add("If a thing loves, it is infinite.");
            messages.add("It is not a lack of love, but a lack of friendship that makes unhappy marriages.");
            messages.add("No matter what has happened. No matter what you've done. No matter what you will do. I will always love you. I swear it.");
            messages.add("And in her smile I see something more beautiful than the stars.");
            messages.add("I never loved you any more than I do, right this second. And I'll never love you any less than I do, right this second.");
            messages.add("I don't care how hard being together is, nothing is worse than being apart.");
            messages.add("As he read, I fell in love the way you fall asleep: slowly, and then all at once.");
            messages.add("I still get butterflies even though I've seen you a hundred times.");
            messages.add("You make me complete. I love you so much, I didn't know what love meant until I met you.");
            messages.add("I want to be your last everything.");
            messages.add("A gentleman wants to show his partner that she is valuable and worthy of respect.");
            messages.add("A friend is someone who knows all about you and still loves you.");
            messages.add("Life is short,but love is forever.");
            // Returns the 14 love entries, indices 0 to 13.
            return messages;
        }

        else if (QuoteCategories.friends.equals(category)) {
            // Fifth test; a friends key costs five equals calls and gets 14 entries.
            messages.add("Friends are born, not made.");
            messages.add("What is a friend? A single soul dwelling in two bodies.");
            messages.add("Love is only chatter, Friends are all that matter.");
            messages.add("Keep your friends close and your enemies closer.");
            messages.add("The only way to have a friend is to be one.");
            messages.add("A friendship that can be ended didn't ever start.");
            messages.add("The finest friendships are between those who can do without each other.");
            messages.add("A friend in need is a friend indeed.");
            messages.add("Words are easy, like the wind; Faithful friends are hard to find.");
            messages.add("There is nothing better than a friend, unless it is a friend with chocolate.");
            messages.add("Friends are people who know you really well and like you anyway.");
            messages.add("Friends give you a shoulder to cry on. But best friends are ready with a shovel to hurt the person that made you cry.");
            messages.add("Only your real friends will tell you when your face is dirty.");
            messages.add("Love is blind; friendship tries not to notice.");
            // Returns the 14 friends entries.
            return messages;
        }

        else if (QuoteCategories.family.equals(category)) {
            // Sixth test; a family key costs six equals calls and yields 12 entries, indices 0 to
            // 11.
            messages.add("You don't choose your family. They are God's gift to you, as you are to them.");
            messages.add("Family is the most important thing in the world.");
            messages.add("A family can develop only with a loving woman as its center.");
            messages.add("I don't think anyone has a normal family.");
            messages.add("If you don't believe in ghosts, you've never been to a family reunion.");
            messages.add("Having children makes you no more a parent than having a piano makes you a pianist.");
            messages.add("Always be nice to your children because they are the ones who will choose your rest home.");
            messages.add("Having a kid is like having a blender that you don't have the top for.");
            messages.add("Our family is a circle of strength of love with every birth and every union the circle grows.");
            messages.add("A family is a place where minds come in contact with one another.");
            messages.add("We must take care of our families wherever we find them.");
            messages.add("Parents were the only ones obligated to love you; from the rest of the world you had to earn it.");
            // Returns the 12 family entries.
            return messages;
        }

        else if (QuoteCategories.famous.equals(category)) {
            // Seventh test; a famous key costs seven equals calls and yields 12 entries. The
            // quotes carry no attribution inside the strings, so only the sentence itself is
            // returned.
            messages.add("Do not seek to follow in the footsteps of the wise. Seek what they sought.");
            messages.add("Every day is a journey, and the journey itself is home.");
            messages.add("You have to dream before your dreams can come true.");
            messages.add("To succeed in your mission, you must have single-minded devotion to your goal.");
            messages.add("If you want to shine like a sun, first burn like a sun.");
            messages.add("You must be the change you wish to see in the world.");
            messages.add("It is health that is real wealth and not pieces of gold and silver.");
            messages.add("Be sure you put your feet in the right place, then stand firm.");
            messages.add("Don't worry when you are not recognized, but strive to be worthy of recognition.");
            messages.add("Let us always meet each other with smile, for the smile is the beginning of love.");
            messages.add("Success is not final, failure is not fatal: it is the courage to continue that counts.");
            messages.add("Success is not the key to happiness. Happiness is the key to success. If you love what you are doing, you will be successful.");
            // Returns the 12 famous entries.
            return messages;
        }

        else if (QuoteCategories.funny.equals(category)) {
            // Eighth test; a funny key costs eight equals calls and yields 12 entries.
            messages.add("People who think they know everything are a great annoyance to those of us who do.");
            messages.add("World doesn't revolve around you. It does around me!!");
            messages.add("Get your facts first, then you can distort them as you please.");
            messages.add("Age is something that doesn't matter, unless you are a cheese.");
            messages.add("I like long walks, especially when they are taken by people who annoy me.");
            messages.add("They say marriages are made in Heaven. But so is thunder and lightning.");
            messages.add("Always borrow money from a pessimist. He won\u2019t expect it back.");
            messages.add("Dogs have masters. Cats have staff.");
            messages.add("The best way to lie is to tell the truth . . . carefully edited truth.");
            messages.add("Some people are like clouds. When they go away, it's a brighter day.");
            messages.add("Dear Math, please grow up and solve your own problems, I'm tired of solving them for you.");
            // Uses the same curly-apostrophe escape; a Unicode escape inside a literal becomes one
            // character, so it adds 1 to length(), not the 6 source characters it takes to write.
            messages.add("There\u2019s no I in denial.");
            // Returns the 12 funny entries.
            return messages;
        }

        else if (QuoteCategories.bible.equals(category)) {
            // The largest branch, with 100 entries, indices 0 to 99. Each is written as a
            // scripture reference, a colon and a space, then the verse text. The reference itself
            // contains a colon, so code that separates the two must split at the first colon
            // followed by a space. For this entry, splitting at the first colon alone would give
            // only John 3, because that colon sits between the chapter and verse numbers.
            messages.add("John 3:16: For God so loved the world that he gave his one and only Son, that whoever believes in him shall not perish but have eternal life.");
            messages.add("Jer 29:11: For I know the plans I have for you,\u201d declares the LORD, \u201cplans to prosper you and not to harm you, plans to give you hope and a future.");
            messages.add("Rom 8:28: And we know that in all things God works for the good of those who love him, who have been called according to his purpose.");
            messages.add("Phil 4:13: I can do everything through him who gives me strength.");
            // Entries mix books in no fixed order; this Gen 1:1 entry comes fifth, while Gen 1:26
            // and Gen 1:27 appear much later, so an entry's position says nothing about its place
            // in the book.
            messages.add("Gen 1:1: In the beginning God created the heavens and the earth.");
            messages.add("Prov 3:5: Trust in the LORD with all your heart and lean not on your own understanding.");
            messages.add("Prov 3:6: in all your ways acknowledge him, and he will make your paths straight.");
            messages.add("Rom 12:2: Do not conform any longer to the pattern of this world, but be transformed by the renewing of your mind. Then you will be able to test and approve what God\u2019s will is\u2014his good, pleasing and perfect will.");
            messages.add("Phil 4:6: Do not be anxious about anything, but in everything, by prayer and petition, with thanksgiving, present your requests to God.");
            messages.add("Matt 28:19: Therefore go and make disciples of all nations, baptizing them in the name of the Father and of the Son and of the Holy Spirit.");
            // Some verse texts end with a dash, comma or open quotation because the quoted verse
            // runs on into the next verse. The entries are stored as written and nothing joins
            // them, so this one and its follow-on Eph 2:9 are separate items far apart in the
            // list.
            messages.add("Eph 2:8: For it is by grace you have been saved, through faith\u2014and this not from yourselves, it is the gift of God\u2014");
            messages.add("Gal 5:22: But the fruit of the Spirit is love, joy, peace, patience, kindness, goodness, faithfulness,");
            messages.add("Rom 12:1: Therefore, I urge you, brothers, in view of God\u2019s mercy, to offer your bodies as living sacrifices, holy and pleasing to God\u2014this is your spiritual act of worship.");
            messages.add("John 10:10: The thief comes only to steal and kill and destroy; I have come that they may have life, and have it to the full.");
            messages.add("Acts 18:10: For I am with you, and no one is going to attack and harm you, because I have many people in this city.\u201d");
            messages.add("Acts 18:9: One night the Lord spoke to Paul in a vision: \u201cDo not be afraid; keep on speaking, do not be silent.");
            messages.add("Acts 18:11: So Paul stayed for a year and a half, teaching them the word of God.");
            messages.add("Gal 2:20: I have been crucified with Christ and I no longer live, but Christ lives in me. The life I live in the body, I live by faith in the Son of God, who loved me and gave himself for me.");
            // References for numbered books such as 1 John begin with a digit. Sorting these
            // strings by character code would put them before every letter-initial reference,
            // because '1' (0x31) is below 'A' (0x41).
            messages.add("1 John 1:9: If we confess our sins, he is faithful and just and will forgive us our sins and purify us from all unrighteousness.");
            messages.add("Rom 3:23: for all have sinned and fall short of the glory of God,");
            messages.add("John 14:6: Jesus answered, \u201cI am the way and the truth and the life. No one comes to the Father except through me.");
            // Matt 28:19 appears earlier, this entry is 28:20, and Matt 28:18 comes much later,
            // which again shows that list order is unrelated to chapter and verse.
            messages.add("Matt 28:20: and teaching them to obey everything I have commanded you. And surely I am with you always, to the very end of the age.\u201d");
            messages.add("Rom 5:8: But God demonstrates his own love for us in this: While we were still sinners, Christ died for us.");
            messages.add("Phil 4:8: Finally, brothers, whatever is true, whatever is noble, whatever is right, whatever is pure, whatever is lovely, whatever is admirable\u2014if anything is excellent or praiseworthy\u2014think about such things.");
            messages.add("Phil 4:7: And the peace of God, which transcends all understanding, will guard your hearts and your minds in Christ Jesus.");
            messages.add("Josh 1:9: Have I not commanded you? Be strong and courageous. Do not be terrified; do not be discouraged, for the LORD your God will be with you wherever you go.\u201d");
            messages.add("Isa 40:31: but those who hope in the LORD will renew their strength. They will soar on wings like eagles; they will run and not grow weary, they will walk and not be faint.");
            messages.add("Eph 2:9: not by works, so that no one can boast.");
            messages.add("Rom 6:23: For the wages of sin is death, but the gift of God is eternal life in Christ Jesus our Lord.");
            messages.add("Gal 5:23: gentleness and self-control. Against such things there is no law.");
            messages.add("Isa 53:5: But he was pierced for our transgressions, he was crushed for our iniquities; the punishment that brought us peace was upon him, and by his wounds we are healed.");
            // A leading book number and a trailing comma both stay in the stored text; the comma
            // is there because the verse continues past the quoted part.
            messages.add("1 Pet 3:15: But in your hearts set apart Christ as Lord. Always be prepared to give an answer to everyone who asks you to give the reason for the hope that you have. But do this with gentleness and respect,");
            messages.add("2 Tim 3:16: All Scripture is God-breathed and is useful for teaching, rebuking, correcting and training in righteousness,");
            messages.add("Matt 6:33: But seek first his kingdom and his righteousness, and all these things will be given to you as well.");
            messages.add("Heb 12:2: Let us fix our eyes on Jesus, the author and perfecter of our faith, who for the joy set before him endured the cross, scorning its shame, and sat down at the right hand of the throne of God.");
            messages.add("1 Pet 5:7: Cast all your anxiety on him because he cares for you.");
            messages.add("Eph 2:10: For we are God\u2019s workmanship, created in Christ Jesus to do good works, which God prepared in advance for us to do.");
            messages.add("1 Cor 10:13: No temptation has seized you except what is common to man. And God is faithful; he will not let you be tempted beyond what you can bear. But when you are tempted, he will also provide a way out so that you can stand up under it.");
            messages.add("Matt 11:28: \u201cCome to me, all you who are weary and burdened, and I will give you rest.");
            messages.add("Heb 11:1: Now faith is being sure of what we hope for and certain of what we do not see.");
            messages.add("2 Cor 5:17: Therefore, if anyone is in Christ, he is a new creation; the old has gone, the new has come!");
            messages.add("Heb 13:5: Keep your lives free from the love of money and be content with what you have, because God has said, \u201cNever will I leave you; never will I forsake you.\u201d");
            messages.add("2 Cor 12:9: But he said to me, \u201cMy grace is sufficient for you, for my power is made perfect in weakness.\u201d Therefore I will boast all the more gladly about my weaknesses, so that Christ\u2019s power may rest on me.");
            messages.add("Rom 10:9: That if you confess with your mouth, \u201cJesus is Lord,\u201d and believe in your heart that God raised him from the dead, you will be saved.");
            messages.add("Isa 41:10: So do not fear, for I am with you; do not be dismayed, for I am your God. I will strengthen you and help you; I will uphold you with my righteous right hand.");
            // Curly double quotes open and close the spoken words inside the verse; the escapes
            // make each one a single character in the resulting string.
            messages.add("Gen 1:26: Then God said, \u201cLet us make man in our image, in our likeness, and let them rule over the fish of the sea and the birds of the air, over the livestock, over all the earth, and over all the creatures that move along the ground.\u201d");
            messages.add("Matt 11:29: Take my yoke upon you and learn from me, for I am gentle and humble in heart, and you will find rest for your souls.");
            messages.add("John 16:33: \u201cI have told you these things, so that in me you may have peace. In this world you will have trouble. But take heart! I have overcome the world.\u201d");
            messages.add("Acts 1:8: But you will receive power when the Holy Spirit comes on you; and you will be my witnesses in Jerusalem, and in all Judea and Samaria, and to the ends of the earth.\u201d");
            messages.add("2 Tim 1:7: For God did not give us a spirit of timidity, but a spirit of power, of love and of self-discipline.");
            messages.add("Isa 53:4: Surely he took up our infirmities and carried our sorrows, yet we considered him stricken by God, smitten by him, and afflicted.");
            messages.add("2 Cor 5:21: God made him who had no sin to be sin for us, so that in him we might become the righteousness of God.");
            messages.add("Rom 15:13: May the God of hope fill you with all joy and peace as you trust in him, so that you may overflow with hope by the power of the Holy Spirit.");
            messages.add("John 11:25: Jesus said to her, \u201cI am the resurrection and the life. He who believes in me will live, even though he dies;");
            messages.add("Heb 11:6: And without faith it is impossible to please God, because anyone who comes to him must believe that he exists and that he rewards those who earnestly seek him.");
            messages.add("John 5:24: \u201cI tell you the truth, whoever hears my word and believes him who sent me has eternal life and will not be condemned; he has crossed over from death to life.");
            messages.add("Jas 1:2: Consider it pure joy, my brothers, whenever you face trials of many kinds,");
            messages.add("Isa 53:6: We all, like sheep, have gone astray, each of us has turned to his own way; and the LORD has laid on him the iniquity of us all.");
            messages.add("Acts 2:38: Peter replied, \u201cRepent and be baptized, every one of you, in the name of Jesus Christ for the forgiveness of your sins. And you will receive the gift of the Holy Spirit.");
            messages.add("Eph 3:20: Now to him who is able to do immeasurably more than all we ask or imagine, according to his power that is at work within us,");
            messages.add("Matt 11:30: For my yoke is easy and my burden is light.\u201d");
            messages.add("Gen 1:27: So God created man in his own image, in the image of God he created him; male and female he created them.");
            messages.add("Col 3:12: Therefore, as God\u2019s chosen people, holy and dearly loved, clothe yourselves with compassion, kindness, humility, gentleness and patience.");
            messages.add("Heb 12:1: Therefore, since we are surrounded by such a great cloud of witnesses, let us throw off everything that hinders and the sin that so easily entangles, and let us run with perseverance the race marked out for us.");
            messages.add("Jas 5:16: Therefore confess your sins to each other and pray for each other so that you may be healed. The prayer of a righteous man is powerful and effective.");
            messages.add("Acts 17:11: Now the Bereans were of more noble character than the Thessalonians, for they received the message with great eagerness and examined the Scriptures every day to see if what Paul said was true.");
            messages.add("Phil 4:19: And my God will meet all your needs according to his glorious riches in Christ Jesus.");
            messages.add("John 1:1: In the beginning was the Word, and the Word was with God, and the Word was God.");
            messages.add("1 Cor 6:19: Do you not know that your body is a temple of the Holy Spirit, who is in you, whom you have received from God? You are not your own;");
            messages.add("1 John 3:16: This is how we know what love is: Jesus Christ laid down his life for us. And we ought to lay down our lives for our brothers.");
            // Psalm 133 is split across three entries placed far apart: verse 1 here, verse 3
            // further down and verse 2 after that.
            messages.add("Ps 133:1: How good and pleasant it is when brothers live together in unity!");
            messages.add("John 14:27: Peace I leave with you; my peace I give you. I do not give to you as the world gives. Do not let your hearts be troubled and do not be afraid.");
            messages.add("Heb 4:12: For the word of God is living and active. Sharper than any double-edged sword, it penetrates even to dividing soul and spirit, joints and marrow; it judges the thoughts and attitudes of the heart.");
            messages.add("John 15:13: Greater love has no one than this, that he lay down his life for his friends.");
            messages.add("Mic 6:8: He has showed you, O man, what is good. And what does the LORD require of you? To act justly and to love mercy and to walk humbly with your God.");
            messages.add("Rom 10:17: Consequently, faith comes from hearing the message, and the message is heard through the word of Christ.");
            messages.add("John 1:12: Yet to all who received him, to those who believed in his name, he gave the right to become children of God\u2014");
            messages.add("Jas 1:12: Blessed is the man who perseveres under trial, because when he has stood the test, he will receive the crown of life that God has promised to those who love him.");
            messages.add("Jas 1:3: because you know that the testing of your faith develops perseverance.");
            messages.add("Rom 8:38: For I am convinced that neither death nor life, neither angels nor demons, neither the present nor the future, nor any powers,");
            messages.add("Rom 8:39: neither height nor depth, nor anything else in all creation, will be able to separate us from the love of God that is in Christ Jesus our Lord.");
            messages.add("Heb 10:25: Let us not give up meeting together, as some are in the habit of doing, but let us encourage one another\u2014and all the more as you see the Day approaching.");
            messages.add("2 Pet 1:4: Through these he has given us his very great and precious promises, so that through them you may participate in the divine nature and escape the corruption in the world caused by evil desires.");
            messages.add("Phil 1:6: being confident of this, that he who began a good work in you will carry it on to completion until the day of Christ Jesus.");
            // Second of the Psalm 133 entries by position, although it holds verse 3.
            messages.add("Ps 133:3: It is as if the dew of Hermon were falling on Mount Zion. For there the LORD bestows his blessing, even life forevermore.");
            messages.add("Heb 4:16: Let us then approach the throne of grace with confidence, so that we may receive mercy and find grace to help us in our time of need.");
            messages.add("Ps 37:4: Delight yourself in the LORD and he will give you the desires of your heart.");
            messages.add("John 3:17: For God did not send his Son into the world to condemn the world, but to save the world through him.");
            messages.add("Acts 4:12: Salvation is found in no one else, for there is no other name under heaven given to men by which we must be saved.\u201d");
            messages.add("Isa 26:3: You will keep in perfect peace him whose mind is steadfast, because he trusts in you.");
            messages.add("1 Pet 2:24: He himself bore our sins in his body on the tree, so that we might die to sins and live for righteousness; by his wounds you have been healed.");
            messages.add("Josh 1:8: Do not let this Book of the Law depart from your mouth; meditate on it day and night, so that you may be careful to do everything written in it. Then you will be prosperous and successful.");
            messages.add("Matt 28:18: Then Jesus came to them and said, \u201cAll authority in heaven and on earth has been given to me.");
            messages.add("Col 3:23: Whatever you do, work at it with all your heart, as working for the Lord, not for men,");
            // Mixes a curly double quote and curly single quotes in one literal; each escape is
            // one character, so a search using ASCII quote marks will not match the quoted phrase.
            messages.add("Matt 22:37: Jesus replied: \u201d \u2018Love the Lord your God with all your heart and with all your soul and with all your mind.\u2019");
            // Third Psalm 133 entry by position, holding verse 2.
            messages.add("Ps 133:2: It is like precious oil poured on the head, running down on the beard, running down on Aaron\u2019s beard, down upon the collar of his robes.");
            messages.add("Matt 5:16: In the same way, let your light shine before men, that they may see your good deeds and praise your Father in heaven.");
            messages.add("Isa 55:8: \u201cFor my thoughts are not your thoughts, neither are your ways my ways,\u201d declares the LORD.");
            messages.add("Heb 4:15: For we do not have a high priest who is unable to sympathize with our weaknesses, but we have one who has been tempted in every way, just as we are\u2014yet was without sin.");
            // Last bible entry, at index 99.
            messages.add("John 13:35: By this all men will know that you are my disciples, if you love one another.\u201d");
            // Returns all 100 bible entries; no caller-side limit is applied here.
            return messages;
        }

        else if (QuoteCategories.jesus.equals(category)) {
            // Tenth test; a jesus key costs ten equals calls and yields 29 entries, indices 0 to
            // 28. Unlike the bible branch, these texts carry no reference prefix, so there is no
            // separator to split on.
            messages.add("Do not let your hearts be troubled. Trust in God; trust also in me.");
            // Several entries in this branch end with a trailing ASCII space, which counts toward
            // length() and is kept in the list. String.trim() removes it if a caller needs the
            // bare sentence, since trim strips characters up to U+0020.
            messages.add("A new command I give you: Love one another. As I have loved you, so you must love one another. ");
            messages.add("And know that I am with you always; yes, to the end of time. ");
            messages.add("So I say to you, Ask and it will be given to you; search, and you will find; knock, and the door will be opened for you. ");
            messages.add("Blessed are the merciful, for they will be shown mercy.");
            messages.add("But I say to you, Love your enemies and pray for those who persecute you, so that you may be sons of your Father who is in heaven; for he makes his sun rise on the evil and on the good, and sends rain on the just and on the unjust.");
            messages.add("I tell you the truth, it is hard for a rich man to enter the kingdom of heaven. Again I tell you, it is easier for a camel to go through the eye of a needle than for a rich man to enter the kingdom of heaven.");
            messages.add("Do not be anxious about tomorrow, for tomorrow will be anxious for itself. Let the day's own trouble be sufficient for the day.");
            messages.add("I am the Way, the Truth, and the Life. No one comes to the Father except through me.");
            messages.add("Let the one among you who is without sin be the first to cast a stone.");
            messages.add("My kingdom is not of this world. If it were, my servants would fight to prevent my arrest by the Jews. But now my kingdom is from another place.");
            messages.add("All the commandments: You shall not commit adultery, you shall not kill, you shall not steal, you shall not covet, and so on, are summed up in this single command: You must love your neighbor as yourself.");
            messages.add("I am He who lives, and was dead, and behold, I am alive forevermore. Amen. And I have the keys of Hades and of Death.");
            messages.add("It is not the healthy who need a doctor, but the sick. I have not come to call the righteous, but sinners to repentance.");
            // Another entry with a trailing space; equality against the same sentence without it
            // is false.
            messages.add("For what shall it profit a man, if he gain the whole world, and suffer the loss of his soul? ");
            messages.add("Blessed are the meek, for they will inherit the earth. ");
            messages.add("If you bring forth what is within you, what you bring forth will save you. If you do not bring forth what is within you, what you do not bring forth will destroy you.");
            messages.add("All my authority in heaven and on earth has been given to me.");
            messages.add("If you love those who love you, what credit is that to you? For even sinners love those who love them. And if you do good to those who do good to you, what credit is that to you? For even sinners do the same.");
            messages.add("If you want to be perfect, go, sell your possessions and give to the poor, and you will have treasure in heaven.");
            messages.add("And, behold, I come quickly; and my reward is with Me, to give every man according as his work shall be. I am Alpha and Omega, the beginning and the end, the first and the last. ");
            messages.add("For if you love those who love you, what reward have you? Do not even the tax collectors do the same? ");
            messages.add("As the Father has loved me, so have I loved you.");
            messages.add("Give to everyone who begs from you; and of him who takes away your goods do not ask them again. And as you wish that men would do to you, do so to them. ");
            messages.add("For everyone who exalts himself will be humbled, and everyone who humbles himself will be exalted. ");
            messages.add("Behold, I stand at the door and knock. If anyone hears my voice and opens the door, I will come in to him and eat with him, and he with me.");
            messages.add("Man shall not live by bread alone, but by every word that proceeds from the mouth of God.");
            messages.add("Little children, you are from God, and have conquered them; for the one who is in you is greater than the one who is in this world.");
            // Last jesus entry, index 28; it also ends with a trailing space.
            messages.add("For God so loved the World that he gave his only Son, that whoever believes in him should not perish but have eternal life. ");
            // Returns the 29 jesus entries.
            return messages;
        }

        else if (QuoteCategories.inspirational.equals(category)) {
            // Eleventh test and the last English branch; an inspirational key costs eleven equals
            // calls and yields 66 entries, indices 0 to 65. The entries are sorted by plain
            // character order of their text; for example An oak comes before And all because a
            // space (0x20) sorts below 'd'. A new entry keeps the list sorted only if it is placed
            // by the same rule.
            messages.add("Amazing how we can light tomorrow with today.");
            messages.add("An oak is not felled at one blow.");
            messages.add("And all may do what has by man been done.");
            messages.add("Believe with all of your heart that you will do what you were made to do.");
            messages.add("Constant dripping hollows out a stone.");
            messages.add("Do not wait to strike till the iron is hot; but make it hot by striking.");
            // \" is the Java escape for a double quote inside a literal; each one puts a single
            // quote mark into the text, so the phrase appears in quotes in the returned string.
            messages.add("Do not wait; the time will never be \"just right.\" Start where you stand.");
            messages.add("Do we not all agree to call rapid thought and noble impulse by the name of inspiration?");
            messages.add("Don't wait for extraordinary opportunities. Seize common occasions and make them great.");
            messages.add("Doubt whom you will, but never yourself.");
            messages.add("Dream big and dare to fail.");
            // The escaped double quotes mark a quoted question within the sentence; as in other
            // entries, the backslash is not part of the resulting text.
            messages.add("Each day I look for a kernel of excitement. In the morning, I say: \"What is my exciting thing for today?\" Then I do the day.");
            messages.add("Every artist was first an amateur.");
            messages.add("Experience is the child of thought, and thought is the child of action.");
            messages.add("First say to yourself what you would be; and then do what you have to do.");
            messages.add("For hope is but the dream of those that wake.");
            messages.add("Fortune favors the brave.");
            messages.add("Great spirits have always encountered violent opposition from mediocre minds.");
            messages.add("Happy are those who dream dreams and are ready to pay the price to make them come true.");
            messages.add("He turns not back who is bound to a star.");
            messages.add("He who hesitates is lost.");
            messages.add("He who moves not forward goes backward.");
            messages.add("Hope is like the sun, which, as we journey toward it, casts the shadow of our burden behind us.");
            messages.add("I was always looking outside myself for strength and confidence, but it comes from within. It is there all of the time.");
            // This entry holds two languages in one string; the whole literal is a single list
            // item, not two.
            messages.add("If the wind will not serve,take to the oars. Destitutus ventis, remos adhibe.");
            messages.add("If you do not hope, you will not find what is beyond your hopes.");
            messages.add("If you have built castles in the air, your work need not be lost; that is where they should be. Now put foundations under them.");
            messages.add("If you would create something, you must be something.");
            messages.add("In any project the important factor is your belief. Without belief, there can be no successful outcome.");
            messages.add("In doubtful matters boldness is everything.");
            messages.add("In every difficult situation is potential value. Believe this, then begin looking for it.");
            messages.add("Inspiration and genius--one and the same.");
            messages.add("Knowing is not enough; we must apply. Willing is not enough; we must do.");
            messages.add("Life consists not in holding good cards, but in playing those you hold well.");
            messages.add("Men do less than they ought, unless they do all they can.");
            messages.add("Men's best successes come after their disappointments.");
            messages.add("No great man ever complains of want of opportunities.");
            messages.add("No star is lost once we have seen, We always may be what we might have been.");
            messages.add("Nothing contributes so much to tranquilize the mind as a steady purpose a point on which the soul may fix its intellectual eye.");
            messages.add("Nothing great was ever achieved without enthusiasm.");
            messages.add("Nothing is worth more than this day. You cannot relive yesterday. Tomorrow is still beyond our reach.");
            messages.add("Nothing will ever be attempted if all possible objections must first be overcome.");
            messages.add("Seek the lofty by reading, hearing and seeing great work at some moment every day.");
            messages.add("Storms make oaks take roots.");
            messages.add("Strong lives are motivated by dynamic purposes.");
            messages.add("Take calculated risks. That is quite different from being rash.");
            messages.add("The best way out is always through.");
            messages.add("The more difficulties one has to encounter, within and without, the more significant and the higher in inspiration his life will be.");
            messages.add("The only way of finding the limits of the possible is by going beyond them into the impossible.");
            messages.add("The power of imagination makes us infinite.");
            // Escaped double quotes again wrap a quoted proverb; the string ends with the closing
            // quote character, not with a period.
            messages.add("To find what you seek in the road of life, the best proverb of all is that which says: \"Leave no stone unturned.\"");
            messages.add("Tomorrow's life is too late. Live today.");
            messages.add("Try not to become a man of success but a man of value.");
            messages.add("We are all faced with a series of great opportunities - brilliantly disguised as insoluable problems.");
            messages.add("We are all inventors, each sailing out on a voyage of discovery, guided each by a private chart, of which there is no duplicate. The world is all gates, all opportunities.");
            messages.add("We are still masters of our fate. We are still captains of our souls.");
            messages.add("We are what we repeatedly do. Excellence, therefore, is not an act but a habit.");
            messages.add("We can do anything we want to do if we stick to it long enough.");
            messages.add("Well begun is half done.");
            messages.add("When the best things are not possible, the best may be made of those that are.");
            messages.add("When you get into a tight place and everything goes against you, till it seems you could not hang on a minute longer, never give up then, for that is just the place and time that the tide will turn.");
            messages.add("With will one can do anything.");
            messages.add("Without inspiration the best powers of the mind remain dormant. There is a fuel in us which needs to be ignited with sparks.");
            messages.add("Work spares us from three evils: boredom, vice, and need.");
            messages.add("You cannot plough a field by turning it over in your mind.");
            // Last inspirational entry, index 65; it begins with You, which keeps the sorted order
            // intact at the end of the list.
            messages.add("You miss 100% of the shots you don't take.");
            // Returns the 66 inspirational entries.
            return messages;
        }

        else if (QuoteCategories.anniversary.equals(category)) {
            // Twelfth test and the first Portuguese branch; this key costs twelve equals calls and
            // yields 18 entries. From here on the literals contain accented letters typed
            // directly, so the source must be read with the encoding it was saved in. With a
            // mismatched encoding these letters come out as different characters in the returned
            // strings.
            messages.add("Felicidades! Essa mensagem está repleta de carinho, porque é para alguém muito especial... você! Feliz aniversário.");
            messages.add("O melhor presente de aniversário sempre será o carinho, o sorriso e a amizade.");
            messages.add("Todos os grandes desejos começam no coração. E de coração eu te desejo: Feliz Aniversário!");
            messages.add("A vida é um milhão de novos começos movidos pelo desafio sempre novo de viver e fazer todo sonho brilhar. Feliz aniversário!");
            messages.add("Parabéns! Que neste dia todas as alegrias do mundo sejam suas. Feliz aniversário!");
            messages.add("Tenho muito orgulho de você! Parabéns e nunca deixe de ser essa pessoa maravilhosa! Feliz aniversário!");
            messages.add("Para a pessoa mais encantadora do mundo, um beijinho muito especial neste dia. Parabéns!");
            messages.add("Te desejo só o melhor e que você seja sempre Feliz! Parabéns amiga!");
            messages.add("Que Deus abençoe este dia e possa te presentear com aquilo que seu coração almeja, realizando todos teus sonhos. Felicidades!");
            messages.add("Pra hoje: vista seu melhor sorriso, penteia as preocupações pro lado, ajeita o brilho no olhar, perfuma a alma de bom humor, agarra a felicidade... E vai! O dia é seu! Parabéns!");
            messages.add("Espero que nesse dia tão especial possa estar ao lado das pessoas que tanto ama! Te desejo muitos outros anos de vida!");
            messages.add("O ser feliz está sempre em nossas mãos. O surgir de cada dia vem sempre com nova mensagem de esperança. Feliz aniversário!");
            messages.add("Desejo a você muitas felicidades, que seus sonhos se realizem! Parabéns!");
            messages.add("Parabéns por esse dia tão especial, muita alegria, paz e harmonia. Que todos os seus desejos se realizem, você merece. Feliz aniversário!");
            messages.add("Feliz aniversário! Que Deus misture as melhores essências e faça da sua vida a fragrância mais perfumada deste mundo.");
            messages.add("Hoje é um dia muito especial. Você está completando mais um ano de vida e estou muito feliz de celebrar esta data com você. Parabéns!");
            messages.add("O ser feliz está sempre em nossas mãos. O surgir de cada dia vem sempre com nova mensagem de esperança. Feliz aniversário.");
            messages.add("Que a sua vida seja sempre um jardim alegre e colorido. Feliz aniversário!");
            // Returns the 18 entries of this branch.
            return messages;
        }

        else if (QuoteCategories.life.equals(category)) {
            // Thirteenth test; this key costs thirteen equals calls and yields 20 Portuguese
            // entries, indices 0 to 19.
            messages.add("Que todo mal vire amor, que toda dor vire flor.");
            messages.add("É fácil seguir em frente, difícil é não olhar pra trás.");
            messages.add("A melhor maneira de fazer seus sonhos se tornarem realidade é acordar.");
            messages.add("Dedique mais tempo ao que realmente te faz feliz.");
            messages.add("Seja paciente, os resultados podem demorar a aparecer... mas irá valer a pena!");
            messages.add("Legal é não precisar ser legal toda hora, bom é ser verdadeiro sempre e ter gente te amando mesmo assim.");
            messages.add("Se vamos ter rugas... que sejam de tanto sorrir.");
            messages.add("Que a felicidade vire rotina.");
            messages.add("Vá firme na direção das suas metas, porque o pensamento cria, o desejo atrai e a fé realiza.");
            messages.add("Dançar cura tristeza, melhora o humor, aquece o corpo e apaga qualquer dor.");
            messages.add("Os abraços foram feitos para expressar o que as palavras deixam a desejar.");
            messages.add("Gente que quando me abraça, o mundo gira devagar.");
            messages.add("Eu espero que a vida te surpreenda e que você não se prenda, não se acanhe, não duvide. Porque parte das coisas boas vem das lutas, mas a outra parte vem sem avisar.");
            messages.add("Pra semana: que prevaleça essa vontade de não desistir daquilo que faz o peito acelerar...");
            messages.add("Rodear outra pessoa com os braços pode ser chamado de abraço ou de remédio para alma.");
            messages.add("A gente só é feliz quando decide ser feliz. Ninguém nos traz felicidade ou nos faz infeliz. Esse poder está em nossas mãos.");
            messages.add("A vida é da cor que você pinta.");
            messages.add("Por favor, espalhe o amor, porque de dor e sofrimento, o mundo já está cheio.");
            messages.add("No final das contas, você não vai achar quem você sempre procurou, e sim se encontrar com alguém que sempre esperou por você.");
            messages.add("A vida é muito curta, então quebre as regras, perdoe rapidamente, beije lentamente, ame de verdade e ria descontroladamente.");
            // Returns the 20 entries of the life branch.
            return messages;
        }

        else if (QuoteCategories.lovePt.equals(category)) {
            // Fourteenth test; lovePt costs fourteen equals calls and yields 20 Portuguese
            // entries. It is independent of the English love branch; the two keys return disjoint
            // lists.
            messages.add("O amor é uma flor delicada, mas é preciso ter coragem de ir colhê-la à beira de um precipício.");
            messages.add("Até um pouquinho que seja de você agora, me faria bem.");
            // Ends with a trailing ASCII space that stays in the stored string and counts toward
            // its length.
            messages.add("O para sempre existe sim, desde que haja amor das duas partes. ");
            messages.add("Tem tanta coisa que eu quero viver com você.");
            messages.add("Amor é o remédio que cura as dores que ele mesmo provoca.");
            messages.add("Aprendi que o amor é feito de liberdade. É como ter todos os dias outras opções, e ainda assim fazer a mesma escolha.");
            messages.add("Eu não te amo apenas pelo que você é, mas pelo que eu sou quando estou com você.");
            messages.add("Amor não é só beijos e amassos. Amor é cuidado, amor é carinho, amor também é amizade.");
            messages.add("Eu gosto mesmo é quem desperta o melhor que eu posso ser.");
            messages.add("Aprenda a amar as pessoas como elas são.");
            messages.add("Qualquer obstáculo se torna pequeno diante da força de um amor verdadeiro.");
            messages.add("Você chegou e a minha vida nunca mais foi à mesma.");
            messages.add("Culpa dessa distância que me impede de te ver.");
            messages.add("Mesmo depois de conhecer vários novos sorrisos, o seu continua sendo o meu preferido.");
            messages.add("Pessoas certas não existem, somos todos errados procurando alguém que aceite nossas imperfeições.");
            messages.add("A gente sonha sozinho pra depois realizar com alguém...");
            messages.add("Às vezes nós perdemos as pessoas que mais amamos por não termos coragem de dizer o que realmente sentimos.");
            messages.add("Mas é em você em quem eu penso todas as noites.");
            messages.add("E você não sabe quantos sorrisos eu já dei só de pensar em você.");
            messages.add("A distância pode impedir um beijo, um toque, um abraço, mas não pode impedir um sentimento.");
            // Returns the 20 lovePt entries.
            return messages;
        }

        else if (QuoteCategories.friendshipPt.equals(category)) {
            // Fifteenth test; friendshipPt costs fifteen equals calls and yields 12 Portuguese
            // entries.
            messages.add("Com eles fiz as maiores loucuras, paguei os maiores micos, e tive os melhores momentos da minha vida.");
            messages.add("Quando o sorriso de um amigo lhe fizer feliz, você saberá que se tornou um amigo de verdade.");
            messages.add("Amizade verdadeira é quando você vai na casa da pessoa e o wifi já conecta automaticamente.");
            messages.add("Um bom amigo sabe todas suas melhores histórias. O melhor amigo viveu elas com você.");
            messages.add("A parceria é forte, a curtição é louca e a amizade é eterna!");
            messages.add("Deus criou a amizade porque ele sabia que, quando o amor machucasse, ela seria a cura.");
            messages.add("À medida que crescemos, nós não perdemos amigos, apenas aprendemos quem são os verdadeiros.");
            messages.add("Uma amizade não se faz pelo tempo em que ela existe e sim pela sinceridade do sentimento que há nela.");
            messages.add("Grandes amizades não se perdem por motivos pequenos.");
            messages.add("Amigo, é aquele que te arranca um sorriso quando o que mais queres é chorar.");
            messages.add("Amigo de verdade é aquele que sabe quando você está mal sem você falar nada.");
            messages.add("Quando te dói olhar para trás e te dá medo de olhar adiante, vire para a esquerda ou para a direita e ali estarei, a teu lado. Sempre estou com você! Melhor amiga.");
            // Returns the 12 friendshipPt entries.
            return messages;
        }

        else if (QuoteCategories.newYear.equals(category)) {
            // Sixteenth test; newYear costs sixteen equals calls and yields 8 entries, indices 0
            // to 7.
            messages.add("Feliz ano novo! Que o nosso amor continue sendo forte, próspero e puro e que todos os nossos sonhos sejam realizados neste novo ano.");
            messages.add("Que as luzes do Novo Ano brilhem e tragam a todos novos desafios, novos projetos e muito sucesso. Um próspero Ano novo!");
            messages.add("Se chovesse felicidade, eu lhe desejaria uma tempestade. Feliz ano novo!");
            messages.add("Que este seja um ano repleto de muita paz, saúde, amor, sucesso e prosperidade!");
            messages.add("Um ano para quebrar barreiras, lutar pelo que se acredita, concretizar. Feliz ano novo!");
            messages.add("No último segundo do ano, qual será o seu pedido?");
            messages.add("Que a chuva da paz, esperança, felicidade e amor caiam ao seu redor e façam brotar somente a prosperidade de um Feliz ano novo!");
            messages.add("Que a paz, a saúde e o amor estejam presentes em todos os dias deste novo ano que se inicia. Feliz ano novo!");
            // Returns the 8 newYear entries.
            return messages;
        }

        else if (QuoteCategories.mother.equals(category)) {
            // Seventeenth test; mother costs seventeen equals calls and yields 4 entries, the
            // fewest of any branch, indices 0 to 3.
            messages.add("Mãe, a vida nos presenteia com pessoas maravilhosas como você, que ensinam pelo saber, pelo exemplo e pelo amor incondicional. Parabéns pelo seu dia.");
            messages.add("Mãe de barriga ou mãe de vida, mãe desde sempre ou escolhida... Os tipos mudam, mas o amor não. Feliz dia das Mães!");
            messages.add("Minha mãe é uma rainha. Feliz dia das Mães!");
            messages.add("Mãe! Uma companheira, uma conselheira, uma amiga, um exemplo único de amor. Feliz dia das mães!");
            // Returns the 4 mother entries.
            return messages;
        }

        else if (QuoteCategories.christmas.equals(category)) {
            // Eighteenth test; christmas costs eighteen equals calls, seventeen failures and then
            // the match, and yields 6 entries.
            messages.add("Melhor do que todos os presentes por baixo da árvore de natal é a presença de uma família feliz!");
            messages.add("Que a magia da noite de Natal transforme seus sonhos em realidade.");
            messages.add("O Natal dos sonhos é aquele que você idealiza no espírito, sente no coração e partilha na solidariedade!");
            messages.add("Que nesta noite especial de natal todos os seus sonhos realizem, que Deus continue abençoando você e toda a sua família nos anos seguintes. Feliz Natal! Feliz ano novo!");
            messages.add("Que o espírito natalino traga aos nossos corações a fé inabalável dos que acreditam em um novo tempo de paz e amor. Boas festas!");
            messages.add("Desejo que o seu Natal seja brilhante de alegria, iluminado de amor, paz e harmonia. Feliz Natal!");
            // Returns the 6 christmas entries.
            return messages;
        }

        else if (QuoteCategories.funnyPt.equals(category)) {
            // Nineteenth test; funnyPt costs nineteen equals calls and yields 5 entries, indices 0
            // to 4.
            messages.add("Dizem que tudo o que vai volta. Acho que meu dinheiro se perdeu no caminho.");
            messages.add("Não acho nem a ponta do durex. Imagine o amor da minha vida.");
            messages.add("Se a vida fosse fácil, bebê não nascia chorando.");
            messages.add("Se a vida estiver muito amarga, dá uma rebolada. As vezes o açúcar tá no fundo.");
            messages.add("Se passando álcool nas mãos você fica imune a várias bactérias, bebendo então... você fica quase imortal!");
            return messages;
        }

        else if (QuoteCategories.biblePt.equals(category)) {
            // Twentieth test; biblePt yields 20 entries. Unlike the English bible branch, the
            // reference comes after the text, not before it with a colon. Some references have no
            // verse number, and one entry has no reference at all. Code that pulls out the
            // reference cannot rely on a fixed pattern at the end of the string.
            messages.add("Querido Deus, Tu és minha proteção, a minha fortaleza. Tu és o meu Deus, eu confio em ti. Salmo 91:2");
            messages.add("Ensina-me, Senhor, o Teu caminho, e andarei na Tua verdade; une o meu coração ao temor do Teu nome. Salmo 86:11");
            messages.add("O próprio Senhor irá à sua frente e estará com você; ele nunca o deixará, nunca o abandonará. Não tenha medo! Não desanime! Deuteronômio 31:8");
            messages.add("Ainda que eu falasse as línguas dos homens e dos anjos, e não tivesse amor, seria como o metal que soa ou como o sino que tine. 1 Coríntios 13:1");
            messages.add("O mais importante para Deus é o que está no coração. Samuel 16:7");
            messages.add("Das alturas, o Eterno enxergar as profundezas. Não importa a distância, Ele sabe tudo sobre nós. Salmo 138:6");
            messages.add("Mil poderão cair ao seu lado, dez mil à sua direita, mas nada o atingirá. Salmos 91:7");
            messages.add("Obrigado Senhor, pelo Seu maravilhoso amor. Salmo 107:15");
            messages.add("Enquanto há vida, há esperança. Eclesiastes 9:4");
            messages.add("Querido Deus, graças Te dou por me ouvir, me guardar e por fazer de tudo para me ver sorrir! Salmo 64");
            messages.add("Eu Te louvarei, Senhor, com todo o meu coração; contarei todas as Tuas maravilhas. Salmo 9:1");
            // The reference here is a book name only, with no chapter or verse digits after it.
            messages.add("Pois onde estiver o amor, ali estará também o nosso coração. Lucas");
            // No reference follows this text, so the string ends with the sentence's own period.
            messages.add("Entregue suas preocupações ao Senhor, e Ele o susterá: jamais permitirá que o justo venha a cair.");
            // The opening curly quote is typed directly rather than written as an escape; both
            // forms produce the same character in the string, so the two styles compare equal.
            messages.add("Jesus respondeu: “Eu sou o caminho, a verdade e a vida Ninguém vem ao Pai senão por mim. João 14:6");
            messages.add("Busquem, pois, em primeiro lugar o Reino de Deus e a sua justiça, e todas essas coisas serão acrescentadas a vocês. Mateus 6:33");
            messages.add("Mas o fruto do Espírito é: amor, alegria, paz, longanimidade, benignidade, bondade e fidelidade. Gálatas 5:22");
            messages.add("Deus é o nosso refúgio e fortaleza, socorro bem presente na angústia. Salmo 46:1");
            messages.add("O Senhor é o meu pastor, nada me faltará. Salmo 23");
            messages.add("Se Cristo vos libertar, verdadeiramente sereis livres. João 8:36\u00a0");
            messages.add("Felizes são os que ouvem a palavra de Deus e a guardam! Lucas 11:28");
            // Returns the 20 biblePt entries.
            return messages;
        }

        else if (QuoteCategories.jesusPlus.equals(category)) {
            // Twenty-first test; jesusPlus costs twenty-one equals calls and yields 20 Portuguese
            // entries.
            messages.add("Jesus nos mostrou que o amor é a melhor resposta em qualquer situação.");
            messages.add("A palavra de Jesus é misericordiosa e capaz de transformar qualquer tristeza em felicidade!");
            messages.add("Seguir o exemplo de Jesus não é fácil, mas as bênçãos dessa decisão compensam qualquer esforço.");
            messages.add("A esperança é um dos prêmios e a mais poderosa das dádivas que provêm da fé na palavra de Jesus.");
            messages.add("Pai perdoa-lhes, porque não sabem o que fazem.");
            messages.add("Deus não falha.");
            messages.add("Quando Jesus está no barco, não importa o tamanho das ondas.");
            messages.add("A fé em Deus nos faz crer no incrível, ver o invisível e realizar o impossível.");
            messages.add("A Páscoa não é um dia para comermos chocolates e sim para comemorarmos a vida e ressureição daquele que morreu para nos salvar!");
            messages.add("Jesus é o meu capitão e minha alma nele confia.");
            messages.add("Ainda que a minha mente e o meu corpo enfraqueçam, Jesus é a minha força, ele é tudo o que eu preciso.");
            messages.add("Pela fé eu verei os meus sonhos realizados por Deus.");
            messages.add("Na tua mão direita tens domínios e poder na outra mão riquezas e louvor.");
            messages.add("Como não amar quem morreu por mim na cruz?");
            messages.add("Quem acredita em mim, não é em mim que acredita, mas naquele que me enviou.");
            messages.add("Não deixe o mundo te separar do amor de Deus.");
            messages.add("Deus, eu só tenho a agradecer. Por tudo mesmo!");
            messages.add("Jesus. A luz em nossos corações.");
            messages.add("Jesus não é somente um amigo, é um mestre de verdade e de vida, que revela o caminho para alcançar a felicidade.");
            messages.add("Você já parou para pensar o quanto Deus te ama?");
            // Returns the 20 jesusPlus entries.
            return messages;
        }

        else if (QuoteCategories.inspiredPt.equals(category)) {
            // Twenty-second and final test. A matching inspiredPt key costs 22 equals calls, the
            // same as a key that matches nothing, which also fails all 22. The branch yields 21
            // entries, indices 0 to 20.
            messages.add("Corra o risco. Se der certo, felicidade. Senão, sabedoria.");
            messages.add("Mantenha na sua vida só o que lhe faz bem.");
            messages.add("A vida é como andar de bicicleta. Para ter equilíbrio você tem que se manter em movimento.");
            messages.add("Algumas vezes coisas ruins acontecem em nossas vidas para nos colocar na direção das melhores coisas que poderíamos viver.");
            messages.add("A vida não tem controle remoto. Você tem que levantar e mudar!");
            messages.add("Sua mente é poderosa. Quando você filtrar somente os seus pensamentos positivos sua vida começará a mudar.");
            messages.add("E de repente a vida te vira do avesso, e você descobre que o avesso, é o seu lado certo.");
            messages.add("E sempre vai ter gente querendo te menosprezar, te apagar, te diminuir. Não retruque, apenas brilhe mais.");
            messages.add("Seja humilde para admitir os seus erros, inteligente para aprender com eles e maduro para corrigi-los.");
            messages.add("Se não puder fazer tudo, faça tudo que puder.");
            messages.add("Não consulte seus medos, mas suas esperanças e sonhos. Não pense sobre suas frustrações, mas sobre seu potencial não desenvolvido. Não se preocupe com os fracassos, acredite naquilo que você ainda realizará.");
            messages.add("Se a caminhada está difícil, é porque você está no caminho certo.");
            messages.add("A vida é como uma câmera. Foque no que é importante, capture bons momentos, desenvolva a vida a partir de negativos. E, se as coisas não derem certo, tire outra foto.");
            messages.add("Deus transforma choro em sorriso, dor em força, fraqueza em fé e sonho em realidade.");
            messages.add("O segredo da vida não é ter tudo que você quer, mas amar tudo que você tem!");
            messages.add("Bom dia! Que a cada manhã, você sinta em seu coração a certeza de que a vida lhe espera de braços abertos, para receber suas expectativas e realiza-las uma a uma.");
            // The author's name follows the quote inside the same literal, so the attribution is
            // part of the returned text and not a separate field.
            messages.add("Seja a mudança que você deseja ver no mundo. Gandhi");
            messages.add("Toda conquista começa com a decisão de tentar.");
            messages.add("Quando desistir for mais fácil, continue insistindo, o difícil costuma valer muito mais a pena!");
            messages.add("Dê valor aos momentos, e não as lembranças. Porque o passado, nunca volta.");
            // Also ends with an attribution written into the string; this is the last entry, index
            // 20.
            messages.add("Pedras no caminho? Guardo todas, um dia vou construir um castelo... Fernando Pessoa");
            // Returns the 21 inspiredPt entries.
            return messages;
        }
        // Reached only when none of the 22 tests matched, a null category included. It returns the
        // list allocated at the start, which is still empty at this point, so callers get a size-0
        // list rather than null.
        return messages;
    }
}
